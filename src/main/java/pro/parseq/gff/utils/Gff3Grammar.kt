package pro.parseq.gff.utils

object Gff3Grammar : FeatureFileGrammar() {
    /**
     * Accepts names such as a.gff, a.gff3 or a.gff3.gz.
     */
    override val EXTENSION: Regex = Regex(""".*\.(gff(3)?)(.gz)?""")
    /**
     * Allows up to two dotted numeric parts after 3, e.g. ##gff-version 3.1.26.
     */
    override val VERSION_PRAGMA: Regex = Regex("""##gff-version 3(\.[0-9]+){0,2}""")
    /**
     * Empty, so GFF3 demands no attribute.
     */
    override val REQUIRED_ATTRIBUTES: Array<String> = emptyArray()

    override val PHASE_SYMBOLS: String = "012"

    /**
     * Target, Gap, Dbxref and Ontology_term get dedicated value patterns; the other tags share
     * general_regex.
     */
    override val RESERVED_ATTRIBUTES_TAGS: Map<String, Regex> = mapOf(
            "ID" to general_regex,
            "Name" to general_regex,
            "Alias" to general_regex,
            "Parent" to general_regex,
            "Target" to TARGET_VALUE,
            "Gap" to GAP_ATTRIBUTE_VALUE,
            "Derives_from" to general_regex,
            "Note" to general_regex,
            "Dbxref" to DBXREF_AND_ONTOLOGY_VALUE,
            "Ontology_term" to DBXREF_AND_ONTOLOGY_VALUE,
            "Is_circular" to general_regex
    )
}
