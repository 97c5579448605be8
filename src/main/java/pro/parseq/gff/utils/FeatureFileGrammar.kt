package pro.parseq.gff.utils

import kotlin.text.Regex

abstract class FeatureFileGrammar{

    /**
     * A line has nine tab-separated columns, and the index constants below address them from 0 to
     * 8.
     */
    val COLUMN_NUMBER = 9
    val COLUMN_SEPARATOR = '\t'
    abstract val EXTENSION: Regex
    var SEQID = 0
        private set
    val SOURCE = 1
    val TYPE = 2
    val START = 3
    val END = 4
    val SCORE = 5
    val STRAND = 6
    val PHASE = 7
    val ATTRIBUTES = 8

    /**
     * Accepts only positive integers without leading zeros, so "0" and "07" fail.
     */
    protected val validCoordinate = "[1-9]\\d*"
    protected val aminoacid = "[A-Z&&[^BJOXZ]]"
    protected val iupacSymbols = "ACGTUWSMKRYBDHVNZ\\-."
    protected val sequence = "[$iupacSymbols]+"
    protected val dbxrefAndOntolgyValueElement = "(\\w+:[^\\s,:]+)"
    protected val codon = "[ATGCU]{3}"
    protected val general_regex = ".+".toRegex()

    val PRAGMA_SEPARATOR = ' '
    abstract val VERSION_PRAGMA: Regex

    val SEQID_SYMBOLS = ("[\\w.:^*%\$@!+?|\\-]+").toRegex()
    val SOURCE_SYMBOLS = ("[\\w .:^*$%@!+?|\\-]+").toRegex()
    val STRAND_SYMBOLS = ("[+\\-.?]").toRegex()
    abstract val PHASE_SYMBOLS: String

    val ATTRIBUTES_SEPARATOR = ';'
    val ATTRIBUTE_ELEMENTS_SEPARATOR = '='
    val ATTRIBUTE_ELEMENTS_NUMBER = 2
    val ATTRIBUTE_VALUES_SEPARATOR = ','

    abstract val REQUIRED_ATTRIBUTES: Array<String>
    val ATTRIBUTE_SYMBOLS = "[\\w,.'~:^%*$@! +)(\\[\\]/?|\\-{}><`\"#]+".toRegex()
    /**
     * Matches space-separated operations such as "M8 D3 M6".
     */
    val GAP_ATTRIBUTE_VALUE = "([MIDFR]\\d+)( [MIDFR]\\d+)*".toRegex()

    /**
     * A Target value such as "EST23 1 21 +" splits into 3 or 4 space-separated parts, the strand
     * being optional.
     */
    val TARGET_ATTRIBUTE_SIZE = 3..4
    val TARGET_VALUE = "([^ ]+) $validCoordinate $validCoordinate( [+\\-])?".toRegex()
    abstract val RESERVED_ATTRIBUTES_TAGS: Map<String, Regex>

    /**
     * Matches comma-separated prefix:value items, for example "GO:0046703,SO:0000001".
     */
    val DBXREF_AND_ONTOLOGY_VALUE =
        "$dbxrefAndOntolgyValueElement($ATTRIBUTE_VALUES_SEPARATOR$dbxrefAndOntolgyValueElement)*".toRegex()
}
