/*
 * Reads an ontology-style file into metadata, terms and typedefs and wraps them in a SofaFile. A
 * [Term] or [Typedef] header hands the shared iterator to parseRecord, which consumes the stanza
 * up to its blank line so the main loop resumes after it. The three maps are instance state, so
 * reusing one parser accumulates entries across files.
 */
package pro.parseq.gff.utils

import mu.KLogging
import pro.parseq.gff.types.SofaFile

class SofaFileParser {
    val metaData = mutableMapOf<String, MutableList<String>>()
    var terms = mutableMapOf<String, Map<String, List<String>>>()
    var typedefs = mutableMapOf<String, Map<String, List<String>>>()

    // Collects "tag: value" lines of a stanza until an empty line is reached
    fun parseRecord(iterator: Iterator<String>,
                    collectorFun: (Map<String, List<String>>) -> Unit) {
        val record = mutableMapOf<String, MutableList<String>>()
        var line = iterator.next().trim()
        while (!line.isEmpty()) {
            logger.debug { "Record line: $line" }
            val elements = line.split(':', limit = 2)
            // Repeated tags append to one list, so a stanza with two is_a lines keeps both values.
            record.getOrPut(elements[0]) { mutableListOf() }.add(elements[1].trim())
            line = if (iterator.hasNext()) iterator.next().trim() else ""
            // The collector runs after every line with the same growing map, so the last call
            // holds the complete stanza.
            collectorFun(record)
        }
    }


    fun addMetaData(metaDataLine: List<String>) {
        metaData.getOrPut(metaDataLine[0]) { mutableListOf() }.add(metaDataLine[1])
    }

    fun addTerm(term: Map<String, List<String>>) {
        // Records without an id are dropped; a duplicate id replaces the earlier record.
        term["id"]?.let { terms[it[0]] = term }
    }

    fun addTypedef(typedef: Map <String, List<String>>) {
        typedef["id"]?.let { typedefs[it[0]] = typedef }
    }

    fun parseMetaDataLine(line: String) {
        logger.debug { "Metadata line: $line" }
        // Splitting at the first colon keeps any later colons inside the value.
        addMetaData(line.removePrefix("##").split(':', limit = 2))
    }

    fun parse(fileReader: SofaFileReader): SofaFile {
        val iterator = fileReader.lines.iterator()
        while (iterator.hasNext()) {
            val line = iterator.next()
            when {
                line.startsWith("##") -> parseMetaDataLine(line.trim())
                line.startsWith("[Term]")-> parseRecord(iterator, ::addTerm)
                line.startsWith("[Typedef]") -> parseRecord(iterator, ::addTypedef)

            }
        }
        return SofaFile(metaData, terms, typedefs)
    }

    companion object: KLogging()
}
