/*
 * Reads a GFF, GVF or GFF3 file from disk, rejecting any other extension at construction, and
 * leaves line iteration to the FeatureFileReader defaults.
 */
package pro.parseq.gff.utils

import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import pro.parseq.gff.exceptions.WrongFileExtensionException

class PlainFeatureFileReader(featureFileName: String) : FeatureFileReader {
    private val fileTypes = arrayOf("gff", "gvf", "gff3")
    override val featureFile = File(featureFileName)

    init {
        // The comparison is case-sensitive, so a name ending in ".GFF" is rejected.
        if (featureFile.extension !in fileTypes)
            throw WrongFileExtensionException(featureFileName, fileTypes)
    }

    /**
     * Each access opens a fresh stream over the file and nothing here closes it; JsonIgnore keeps
     * Jackson from opening one while serializing.
     */
    @get:JsonIgnore
    override val reader: BufferedReader
        get() = FileInputStream(featureFile).bufferedReader()
    @JsonIgnore
    override fun <T> useLines(func: (Sequence<String>) -> T): T  = super<FeatureFileReader>.useLines(func)
    @JsonIgnore
    override fun <T> useFeatureLines(func: (Sequence<String>) -> T): T  = super<FeatureFileReader>.useFeatureLines(func)
    @JsonIgnore
    override fun <T> usePragmaLines(func: (Sequence<String>) -> T): T  = super<FeatureFileReader>.usePragmaLines(func)
}
