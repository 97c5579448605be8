/*
 * Reads an ontology text file, or a stream, fully into memory as UTF-8 lines when constructed. A
 * path must have the "obo" extension. Exactly one of the two public constructors supplies the
 * source.
 */
package pro.parseq.gff.utils

import com.fasterxml.jackson.annotation.JsonIgnore
import pro.parseq.gff.exceptions.WrongFileExtensionException
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.io.readLines

class SofaFileReader private constructor(
        stream: InputStream? = null,
        fileName: String? = null
) {
    @JsonIgnore
    val lines: List<String>

    private val fileTypes = arrayOf("obo")

    constructor(fileName: String) : this(stream=null, fileName=fileName)
    constructor(stream: InputStream) : this(stream=stream, fileName=null)

    init {
        // A given file name takes precedence over the stream. The extension is checked before the
        // file is opened, so a wrong extension throws even when the file exists.
        val input = fileName?.let {
            val file = File(fileName)
            if (!fileTypes.contains(file.extension)) {
                throw WrongFileExtensionException(fileName, fileTypes)
            }

            FileInputStream(file)
        } ?: stream

        this.lines = InputStreamReader(
                input ?: throw ExceptionInInitializerError("Provided stream is null"), Charsets.UTF_8)
            .readLines()
    }
}
