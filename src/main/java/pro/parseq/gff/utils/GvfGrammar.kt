package pro.parseq.gff.utils

object GvfGrammar : FeatureFileGrammar() {
    /**
     * Kept as a string so it can be spliced twice into VARIANT_SEQ_VALUE; it accepts repeated
     * sequence runs, one of the characters . - @ ! ^, or "~" with optional digits such as "~12".
     */
    private val variantSeqSymbols = "((" + sequence + ")+|[" + "\\" + ".\\-@!^]|~[0-9]*)"
    /**
     * Its pattern is digits or a lone dot; it has a top-level "|", so VARIANT_READS_VALUE wraps it
     * in parentheses.
     */
    private val variantReadsSymbols = "[0-9]+|\\.".toRegex()

    /**
     * Accepts names such as "calls.gvf" or "calls.gvf.gz".
     */
    override val EXTENSION = """.*\.gvf(.gz)?""".toRegex()
    /**
     * Accepts "##gvf-version 1", "1.0" or "1.0.5", allowing at most two dotted numeric parts after
     * the 1.
     */
    override val VERSION_PRAGMA = """##gvf-version 1(\.[0-9]+){0,2}""".toRegex()

    val STRUCTURED_PRAGMA_SEPARATOR = ' '
    val STRUCTURED_PRAGMA_ELEMENTS_SEPARATOR = ';'
    val STRUCTURED_PRAGMA_TAG_VALUE_SEPARATOR = '='
    val STRUCTURED_PRAGMA_VALUES_SEPARATOR = ','
    override val PHASE_SYMBOLS = "."

    /**
     * Seqid without spaces, a coordinate or coordinate range, then strand, e.g. "chr1:100-200:+".
     */
    val BREAKPOINT_DETAIL_VALUE = ("""([^ ]+):""" +
            validCoordinate +
            """(-""" + validCoordinate + """)?:[+""" + "\\" + """-]""").toRegex()
    /**
     * Accepts two or four comma-separated items, each a coordinate or ".", e.g. "100,." or
     * "1,2,3,4"; three items do not match as a whole.
     */
    val BREAKPOINT_RANGE_VALUE = ("(" + validCoordinate +
            "|" + "\\" + "." +
            ")((,(" + validCoordinate + "|" + "\\" + ".))|(,(" + validCoordinate + "|" + "\\" + ".)){3})").toRegex()
    /**
     * Exactly two items, each a coordinate or ".", e.g. ".,500"; Start_range reuses this same
     * object.
     */
    val END_RANGE_VALUE = ("(" + validCoordinate +
            "|" + "\\" + "." +
            "),(" + validCoordinate + "|" + "\\" + ".)").toRegex()
    /**
     * Comma-separated number pairs joined by colons, e.g. "0:1,1:1".
     */
    val GENOTYPE_VALUE = """\d+:\d+(,\d+:\d+)*""".toRegex()
    val INDIVIDUAL_VALUE = """\d+(,\d+)*""".toRegex()
    val PHASED_VALUE = """\w+(,\w+)*""".toRegex()
    val REFERENCE_AA_VALUE = (aminoacid + "+").toRegex()
    val REFERENCE_CODON_VALUE = (codon).toRegex()
    val REFERENCE_SEQ_VALUE = ("(" + sequence +
            ")|" + "\\" + "-|~[0-9]*").toRegex()
    override val REQUIRED_ATTRIBUTES = arrayOf("ID", "Variant_seq", "Reference_seq")
    val SEQUENCE_CONTEXT_VALUE = ("(" + sequence + "|" + "\\" + ".)," +
            "((" + sequence + "|" + "\\" + ".))").toRegex()
    val START_RANGE_VALUE = END_RANGE_VALUE
    val TOTAL_READS_VALUE = """(\d+|\.)(,\d+|\.)*""".toRegex()
    val VARIANT_AA_VALUE = (aminoacid + "+(," + aminoacid + "+)*").toRegex()
    val VARIANT_CODON_VALUE = (codon + "(," + codon + ")*").toRegex()
    /**
     * A run with no comma or space, the building block of each Variant_effect term.
     */
    private const val cs = "[^, ]+"
    /**
     * Each effect is a term, a single digit, a term, then one or more further items that may carry
     * a parenthesised suffix, e.g. "sequence_variant 0 mRNA T1"; effects are comma-separated.
     */
    val VARIANT_EFFECT_VALUE = (cs +
            " [0-9] " + cs + "(" +
            " " + cs +
            "(" + "\\" + "(" + cs + "\\" + "))?)+(,(" +
            cs + " [0-9] " + cs +
            "( [^;, ]+(" + "\\" + "(" + cs + "\\" + "))?)+))*").toRegex()
    /**
     * Each frequency is "1.0…", "0.<digits>" or ".", e.g. "0.25,."; a bare "1" is rejected.
     */
    val VARIANT_FREQ_VALUE = "(1\\.0+|(0\\.[0-9]+)|\\.)(,(1\\.0+|(0\\.[0-9]+)|\\.))*".toRegex()
    /**
     * Items are counts or dots, optionally paired with a colon, e.g. "12:3,.".
     */
    val VARIANT_READS_VALUE = ("(" + variantReadsSymbols + ")" +
            "(:(" + variantReadsSymbols + "))?(,(" + variantReadsSymbols +
            ")(:(" + variantReadsSymbols + "))?)*").toRegex()
    val VARIANT_SEQ_VALUE = (variantSeqSymbols + """(,$variantSeqSymbols)*""").toRegex()
    val ZYGOSITY_VALUE =
            """(heterozygous|homozygous|hemizygous|\.)(,(heterozygous|homozygous|hemizygous|\.))*""".toRegex()

    /**
     * Every value referenced here must be declared above this map; object properties initialise in
     * order, so a later one would still be null when the map is built.
     */
    override val RESERVED_ATTRIBUTES_TAGS = mapOf(
        "ID" to general_regex,
        "Name" to general_regex,
        "Alias" to general_regex,
        "Breakpoint_detail" to BREAKPOINT_DETAIL_VALUE,
        "Breakpoint_range" to BREAKPOINT_RANGE_VALUE,
        "Dbxref" to DBXREF_AND_ONTOLOGY_VALUE,
        "Derives_from" to general_regex,
        "End_range" to END_RANGE_VALUE,
        "Gap" to GAP_ATTRIBUTE_VALUE,
        "Genotype" to GENOTYPE_VALUE,
        "Individual" to INDIVIDUAL_VALUE,
        "Is_circular" to general_regex,
        "Note" to general_regex,
        "Ontology_term" to DBXREF_AND_ONTOLOGY_VALUE,
        "Parent" to general_regex,
        "Phased" to PHASED_VALUE,
        "Reference_aa" to REFERENCE_AA_VALUE,
        "Reference_codon" to REFERENCE_CODON_VALUE,
        "Reference_seq" to REFERENCE_SEQ_VALUE,
        "Sequence_context" to SEQUENCE_CONTEXT_VALUE,
        "Start_range" to START_RANGE_VALUE,
        "Target" to TARGET_VALUE,
        "Total_reads" to TOTAL_READS_VALUE,
        "Variant_aa" to VARIANT_AA_VALUE,
        "Variant_codon" to VARIANT_CODON_VALUE,
        "Variant_effect" to VARIANT_EFFECT_VALUE,
        "Variant_freq" to VARIANT_FREQ_VALUE,
        "Variant_reads" to VARIANT_READS_VALUE,
        "Variant_seq" to VARIANT_SEQ_VALUE,
        "Zygosity" to ZYGOSITY_VALUE
    )
}
