package pro.parseq.gff.utils

import mu.KLogging
import pro.parseq.gff.exceptions.MalformedFileException
import pro.parseq.gff.types.SofaFile
import pro.parseq.vcf.utils.FaultTolerance

class GvfParser(sofaFile: SofaFile,
                mode: FaultTolerance) :  Gff3Parser(sofaFile, mode) {
    override val grammar: FeatureFileGrammar = GvfGrammar

    override fun parsePragmaLines(lines: List<String>): List<Pair<String, String>> {
        val gvfGrammar = grammar as GvfGrammar
        if (lines.take(2).none { gvfGrammar.VERSION_PRAGMA.matches(it) }) {
            throw MalformedFileException("Invalid version pragma")
        }
        return lines.map {
            val el = it.trim().removePrefix("##")
                    .split(gvfGrammar.PRAGMA_SEPARATOR, limit = 2)
            val pragma = el[0]
            val value = el.getOrElse(1) { "" }
            logger.debug { "Pragma: $pragma" }
            pragma to value
        }
    }

    fun parseStructuredPragmaLines(lines: List<String>): List<Pair<String, Map<String, List<String>>>> {
        val gvfGrammar = grammar as GvfGrammar
        return lines.map { it.trim() }.map { line ->
            val elements = line.trim()
                    .removePrefix("##")
                    .split(gvfGrammar.STRUCTURED_PRAGMA_SEPARATOR, limit = 2)
            val subLines = elements.getOrElse(1) { "" }.split(gvfGrammar.STRUCTURED_PRAGMA_ELEMENTS_SEPARATOR)
            val map = mutableMapOf<String, List<String>>()
            subLines.forEach {
                val subelements = it.split(gvfGrammar.STRUCTURED_PRAGMA_TAG_VALUE_SEPARATOR)
                // A line with no tag/value part gives a single empty piece, which fails this
                // two-part check and throws.
                if (subelements.size == 2) {
                    map[subelements[0]] = subelements[1].split(gvfGrammar.STRUCTURED_PRAGMA_VALUES_SEPARATOR).map {
                        decodeUrl(it)
                    }
                }
                else {
                    throw MalformedFileException("Invalid pragma: $line")
                }
            }
            elements[0] to map
        }
    }

    override fun parsePhase(element: String, type: String): Byte? {
        // Every accepted symbol yields null, so GVF features never store a phase.
        return if (element !in GvfGrammar.PHASE_SYMBOLS) {
            throw MalformedFileException("Invalid phase field")
        }
        else {
            null
        }
    }

    companion object :  KLogging()
}
