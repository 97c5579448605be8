/*
 * Reads a bgzipped feature file together with its tabix index. Whole-file reads go through a fresh
 * decompressing reader, and region queries go through the index. The index reader is opened once
 * at construction and is shared by every query until close. Each access to the reader property
 * opens a new stream.
 */
package pro.parseq.gff.utils

import com.fasterxml.jackson.annotation.JsonIgnore
import htsjdk.tribble.readers.TabixReader
import mu.KLogging
import pro.parseq.gff.exceptions.WrongFileExtensionException
import pro.parseq.gff.gentypes.ContigRegion
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.util.zip.GZIPInputStream

/**
 * @property featureFile file in TabixFile format (.gz).
 *
 * @constructor reads [featureFile] and its tabix index. Tabix index must have
 * the following format: name of index file == [featureFile].path + ".tbi".
 */
class TabixFeatureFileReader(featureFileName: String) : FeatureFileReader, Closeable {
    companion object: KLogging()

    private val fileTypes = arrayOf("gz")
    override val featureFile: File

    private val tabixReader: TabixReader

    init {
        featureFile = File(featureFileName)
        if (!fileTypes.contains(featureFile.extension)) {
            throw WrongFileExtensionException(featureFileName, fileTypes)
        }

        tabixReader = try {
            TabixReader(featureFile.path)
        } catch (e: FileNotFoundException) {
            throw FileNotFoundException("Tbi index doesn't exist for featureFile: $featureFileName")
        }
    }

    @get:JsonIgnore
    @get:Throws(IOException::class)
    override val reader: BufferedReader get() {
        val stream = GZIPInputStream(FileInputStream(featureFile))
        val reader: Reader = InputStreamReader(stream, Charsets.UTF_8)
        return if (reader is BufferedReader) reader else BufferedReader(reader)
    }

    @JsonIgnore
    fun <T> useFeatureLines(region: ContigRegion, func: (Sequence<String>) -> T): T {
        // Adds one to the start, so contig chr1 with start 99 and end 200 becomes the query string
        // chr1:100-200 in tabix's 1-based inclusive form.
        return useFeatureLines("${region.contig.id}:${region.start.coordinate + 1}-${region.end.coordinate}", func)
    }

    @JsonIgnore
    fun <T> useFeatureLines(region: String, func: (Sequence<String>) -> T): T {
        // The sequence is lazy and pulls lines from the shared index reader. func must therefore
        // consume it before returning, and before close is called.
        return func(querySequence(tabixReader, region))
    }

    override fun close() = tabixReader.close()

    private fun querySequence(tabixReader: TabixReader, region: String): Sequence<String> {
        val iter = tabixReader.query(region)
        // The first line is fetched here, when the query is made, not when the sequence is
        // iterated. A query with no hits yields null at once and gives an empty sequence.
        var line = iter.next()

        // Yields query lines until the iterator returns null
        val seq = sequence {
            while (line != null) {
                logger.debug { "Next query line: $line" }
                yield(line)
                line = iter.next()
            }
        }

        return seq.filterNotNull()
    }
}
