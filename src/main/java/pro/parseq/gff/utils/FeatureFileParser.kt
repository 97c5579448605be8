package pro.parseq.gff.utils

import pro.parseq.gff.types.RawFeature
import pro.parseq.gff.types.SofaFile
import pro.parseq.vcf.utils.FaultTolerance

interface FeatureFileParser {

    val sofaFile: SofaFile
    val mode: FaultTolerance
    val grammar: FeatureFileGrammar

    fun parsePragmaLines(lines: List<String>): List<Pair<String, String>>
    /**
     * Takes and returns a lazy Sequence, so feature lines can be mapped one at a time.
     */
    fun parseFeatureLines(lines: Sequence<String>): Sequence<RawFeature>
    /**
     * The nullable return lets a single line yield no RawFeature.
     */
    fun parseFeatureLine(line: String): RawFeature?
}
