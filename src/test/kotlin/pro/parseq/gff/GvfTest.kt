package pro.parseq.gff

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pro.parseq.gff.exceptions.MalformedFileException
import pro.parseq.gff.utils.GvfParser

class GvfTest {
    private val explorer = PlainFeatureFileExplorer(RESOURCES + "sample.gvf", SOFA, reference)
    /**
     * The cast relies on the explorer having picked a GvfParser for the .gvf file; any other
     * parser type throws ClassCastException here.
     */
    private val parser = explorer.featureFileParser as GvfParser

    @Test
    fun `reads the pragmas and features of a plain GVF file`() {
        assertEquals(listOf("1.10"), explorer.featureFile.pragmas["gvf-version"])
        val features = explorer.featureFile.features
        assertEquals(listOf("SNV", "SO:0001483"), features.map { it.type })
        // The single-base SNV spans exactly one unit, from 149 to 150.
        assertEquals(149L to 150L, features[0].start.coordinate to features[0].end.coordinate)
        // Several alleles separated by commas stay one attribute string.
        assertEquals("A,G", features[0].attributes["Variant_seq"])
        assertEquals(30f, features[1].score)
    }

    @Test
    fun `parses a bare directive and structured pragmas`() {
        // The text after "##" up to the first space is the tag. "###" therefore gives the tag "#"
        // with an empty value.
        assertEquals(listOf("gvf-version" to "1.10", "#" to ""), parser.parsePragmaLines(listOf("##gvf-version 1.10", "###")))
        // Values are split on ';' into Key=value pairs and then on ',' into lists. The escaped
        // comma in A%2CB is decoded only after splitting, so it stays inside the one value "A,B".
        assertEquals(listOf("technology-platform" to mapOf("Seqid" to listOf("chr1"), "Type" to listOf("SNV"),
            "Platform_name" to listOf("A,B"))),
            parser.parseStructuredPragmaLines(listOf("##technology-platform Seqid=chr1;Type=SNV;Platform_name=A%2CB")))
    }

    @Test
    fun `a missing version pragma, required attribute or a phase are malformed`() {
        assertThrows<MalformedFileException> { parser.parsePragmaLines(listOf("##gff-version 3")) }
        // The first three lines lack ID, Variant_seq and Reference_seq in turn. The last one has
        // every required attribute but gives a phase, which GVF does not allow.
        val badLines = listOf(
            "chr1\ttest\tSNV\t150\t150\t.\t+\t.\tVariant_seq=A;Reference_seq=C",
            "chr1\ttest\tSNV\t150\t150\t.\t+\t.\tID=1;Reference_seq=C",
            "chr1\ttest\tSNV\t150\t150\t.\t+\t.\tID=1;Variant_seq=A",
            "chr1\ttest\tSNV\t150\t150\t.\t+\t0\tID=1;Variant_seq=A;Reference_seq=C"
        )
        for (line in badLines) {
            assertThrows<MalformedFileException>(line) { parser.parseFeatureLine(line) }
        }
    }
}
