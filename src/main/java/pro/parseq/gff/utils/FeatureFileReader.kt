package pro.parseq.gff.utils

import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.BufferedReader
import java.io.File

interface FeatureFileReader {
    val featureFile: File

    @get:JsonIgnore
    val reader: BufferedReader

    @JsonIgnore
    fun <T> useLines(func: (Sequence<String>) -> T) = reader.use { func(it.lineSequence()) }

    // Skips comment/pragma lines and blank lines
    @JsonIgnore
    fun <T> useFeatureLines(func: (Sequence<String>) -> T) = reader.use { func(it.lineSequence().filterNot { it.startsWith("#") || it.isBlank() }) }

    // Only the leading block of lines starting with '#'
    @JsonIgnore
    fun <T> usePragmaLines(func: (Sequence<String>) -> T) = reader.use { func(it.lineSequence().takeWhile { it.startsWith("#") }) }
}
