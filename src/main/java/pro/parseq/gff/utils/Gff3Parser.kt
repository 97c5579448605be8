package pro.parseq.gff.utils

import java.net.URLDecoder

import mu.KLogging

import pro.parseq.gff.exceptions.MalformedFileException
import pro.parseq.gff.types.RawFeature
import pro.parseq.gff.types.SofaFile
import pro.parseq.vcf.utils.FaultTolerance

open class Gff3Parser (
    override val sofaFile: SofaFile,
    override val mode: FaultTolerance = FaultTolerance.FAIL_FAST
) : FeatureFileParser {
    /**
     * Column indices, separators and symbol patterns all come from this grammar, so every parse
     * method depends on it.
     */
    override val grammar: FeatureFileGrammar = Gff3Grammar

    companion object: KLogging()

    override fun parseFeatureLines(lines: Sequence<String>): Sequence<RawFeature> {
        /**
         * The map is lazy, so exceptions only surface while the caller iterates. In FAIL_SAFE
         * mode, bad lines turn into null and are filtered out, so the result can have fewer
         * features than the input has lines.
         */
        return lines.map {
            try {
                parseFeatureLine(it)
            } catch (e: MalformedFileException) {
                when (mode) {
                    FaultTolerance.FAIL_FAST -> throw e
                    FaultTolerance.FAIL_SAFE -> {
                        logger.info { e.message }
                        null
                    }
                }
            }
        }.filterNotNull()
    }

    override fun parsePragmaLines(lines: List<String>):List<Pair<String, String>> {
        if (lines.isEmpty()) {
            throw MalformedFileException("No pragmas are present")
        }
        // Only the first line is checked against the version pattern. Later lines are split
        // without any validation.
        if (!lines.isEmpty() && grammar.VERSION_PRAGMA.matches(lines[0])) {
            val strippedPragmas = lines.map { it.trim() }
            val pragmaList = strippedPragmas.map {
                val line = it
                // The limit of 2 keeps any further separators inside the value. A line with no
                // separator gets an empty value through getOrElse.
                val tagValue = line.trim().removePrefix("##").split(grammar.PRAGMA_SEPARATOR, limit = 2)
                val tag = tagValue[0]
                val value = tagValue.getOrElse(1) { "" }
                logger.debug{"Pragma: ${it}"}
                tag to value
            }
            return pragmaList
        } else {
            throw MalformedFileException("Invalid version pragma")
        }
    }

    override fun parseFeatureLine(line: String): RawFeature? {
        val cleanLine = line.trim()
        val elements = cleanLine.split(grammar.COLUMN_SEPARATOR)
        // The column count is checked before emptiness, so a line with too few columns reports the
        // count error even if it also has empty fields.
        if (elements.size != grammar.COLUMN_NUMBER) {
            throw MalformedFileException("Incorrect columns number in line: $cleanLine")
        }
        if (elements.any { it.isEmpty() }) {
            throw MalformedFileException("Empty field in line: $cleanLine")
        }
        // The order matters because parsePhase needs the already validated type.
        try {
            val seqid = parseSeqid(elements[grammar.SEQID])
            val source = parseSource(elements[grammar.SOURCE])
            val type = parseType(elements[grammar.TYPE])
            val (start, end) = parseCoordinates(Pair(elements[grammar.START], elements[grammar.END]))
            val score = parseScore(elements[grammar.SCORE])
            val strand = parseStrand(elements[grammar.STRAND])
            val phase = parsePhase(elements[grammar.PHASE], type)
            val attributes = parseAttributes(elements[grammar.ATTRIBUTES], grammar)
            val feature = RawFeature(
                seqid,
                source,
                type,
                start,
                end,
                score,
                strand,
                phase,
                attributes
            )
            return feature
        } catch (e: MalformedFileException) {
            // The new message embeds the original exception's string form (class name plus
            // message) and the trimmed line.
            throw MalformedFileException("$e in line: $cleanLine")
        }
    }

    fun parseSeqid(element: String): String {
        if (!grammar.SEQID_SYMBOLS.matches(element)) {
            throw MalformedFileException("Invalid seqid field")
        }
        // A lone dot passes the symbol pattern but marks a missing value, and seqid is mandatory.
        if (element == ".") {
            throw MalformedFileException("Empty seqid field")
        }
        val decodedElement = decodeUrl(element)
        logger.debug{"seqid: $decodedElement"}
        return decodedElement
    }

    fun parseSource(element: String): String {
        if (!grammar.SOURCE_SYMBOLS.matches(element)) {
            throw MalformedFileException("Invalid source field")
        }
        val decodedElement = decodeUrl(element)
        logger.debug {
            "source: $decodedElement"
        }
        return decodedElement
    }

    fun parseType(element: String): String {
        val validTypes = sofaFile.types.toSet()
        logger.debug {
            "validTypes: $validTypes"
        }
        // Membership is tested on the raw text before decoding, so an encoded type name will not
        // match its plain form.
        if (!validTypes.contains(element)){
            throw MalformedFileException("Invalid type field")
        }
        val decodedElement = decodeUrl(element)
        logger.debug {
            "type: $decodedElement"
        }
        return decodedElement
    }

    fun parseCoordinates(elements: Pair<String, String>): Pair<Long, Long> {
        val start = try {
            elements.first.toLong()
        } catch (e: NumberFormatException) {
            throw MalformedFileException("Start coordinate is not an integer")
        }
        val end = try {
            elements.second.toLong()
        } catch (e: NumberFormatException) {
            throw MalformedFileException("End coordinate is not an integer")
        }
        logger.debug {
            "Start coordinate: $start, end coordinate: $end"
        }
        // Equal coordinates pass, so start 5 and end 5 is accepted as a single position, while
        // start 6 and end 5 is rejected.
        if (end < start) {
            throw MalformedFileException("Start coordinate greater than end coordinate")
        }
        return Pair(start, end)
    }

    fun parseScore(element: String): Float? {
        // A dot means no score and yields null. Any other text must parse as a Float.
        val score = if (element == ".") {
            null
        } else {
            try {
                element.toFloat()
            } catch (e: NumberFormatException) {
                throw MalformedFileException("Score is not a float")
            }
        }
        logger.debug {
            "Score: $score"
        }
        return score
    }

    fun parseStrand(element: String): String? {
        if (!grammar.STRAND_SYMBOLS.matches(element)) {
            throw MalformedFileException("Invalid strand field")
        }
        // Only the first character is returned. What counts as a valid strand is left to the
        // grammar's pattern.
        val strand = if (element[0] == '.') {
            null
        } else {
                element[0].toString().also { logger.debug{"strand: $it"} }
        }
        return strand
    }

    open fun parsePhase(element: String, type: String): Byte? {
        val phase = if (element == ".") {
            // A CDS feature, named either by term or by accession, must carry a phase. For other
            // types, a missing phase is simply null.
            if (type == "CDS" || type == "SO:0000316") {
                throw MalformedFileException("Missing phase for CDS feature")
            } else {
                    null
            }
        } else {
            // The phase must be exactly one character accepted by the grammar before it is
            // converted to a Byte.
            if (element.length != 1 || !grammar.PHASE_SYMBOLS.contains(element)) {
                throw MalformedFileException("Invalid phase field")
            }
            element.toByte()
        }
        logger.debug{"Phase: $phase"}
        return phase
    }

    open fun parseAttributes(element: String, grammar: FeatureFileGrammar): Map<String, String> {
        val attributes = mutableMapOf<String, String>()
        // The symbol check runs on the still-encoded text, while the reserved-tag lookup and the
        // stored values use the decoded text.
        for (it in element.split(grammar.ATTRIBUTES_SEPARATOR)) {
            val elements = it
                .split(grammar.ATTRIBUTE_ELEMENTS_SEPARATOR)
            if (elements.size != grammar.ATTRIBUTE_ELEMENTS_NUMBER) {
                throw MalformedFileException("Invalid attributes: $it")
            }
            for (el in elements) {
                if (!grammar.ATTRIBUTE_SYMBOLS.matches(el)) {
                    throw MalformedFileException("Invalid symbols in attribute $el")
                }
            }
            val (tag, value) = elements.map { decodeUrl(it) }
            // Tags starting with an uppercase letter must be a known reserved tag, and their value
            // must match that tag's pattern. Lowercase tags are accepted without any value check.
            if (tag[0] in 'A'..'Z') {
                val validRegex = grammar.RESERVED_ATTRIBUTES_TAGS[tag]
                    ?: throw MalformedFileException(
                        "Invalid tag: $tag(All attributes that begin with an uppercase letter are reserved for later use)"
                    )
                if (!validRegex.matches(value)) {
                    throw MalformedFileException("Invalid $tag attribute")
                }
            }
            // A repeated tag overwrites its earlier value, so only the last occurrence is kept.
            attributes[tag] = value
            logger.debug{attributes}
        }
        // Required tags are checked only after every pair has been parsed, so their position in
        // the column does not matter.
        for (reqAttribute in grammar.REQUIRED_ATTRIBUTES) {
            if (reqAttribute !in attributes.keys) {
                throw MalformedFileException("Required attribute $reqAttribute is absent")
            }
        }
        return attributes
    }

    fun decodeUrl(element: String): String {
        try {
            // Plus signs are escaped first so the decoder keeps them literal rather than turning
            // them into spaces. For example, "a+b" becomes "a%2Bb" and decodes back to "a+b",
            // while a malformed escape such as "%zz" throws and is reported as malformed.
            return URLDecoder.decode(element.replace("+", "%2B"), "UTF-8")
        } catch (e: java.lang.IllegalArgumentException) {
            throw MalformedFileException("Wrong escaped symbols in $element")
        }
    }
}
