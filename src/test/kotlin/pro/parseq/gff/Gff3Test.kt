package pro.parseq.gff

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pro.parseq.gff.exceptions.MalformedFileException
import pro.parseq.gff.exceptions.WrongFileExtensionException
import pro.parseq.gff.gentypes.ContigInfo
import pro.parseq.gff.gentypes.Reference
import pro.parseq.gff.types.RawFeature
import pro.parseq.gff.utils.FeatureCreator
import pro.parseq.gff.utils.Gff3Parser
import pro.parseq.gff.utils.SofaFileParser
import pro.parseq.gff.utils.SofaFileReader
import pro.parseq.vcf.utils.FaultTolerance

const val RESOURCES = "src/test/resources/"
const val SOFA = RESOURCES + "sofa.obo"
/**
 * The two contigs, chr1 with length 1000 and chr2 with length 500, are the ones that features and
 * regions in every test resolve against.
 */
val reference = Reference("test", listOf(ContigInfo("chr1", 1000), ContigInfo("chr2", 500)))

class Gff3Test {

    @Test
    fun `reads the pragmas and features of a plain GFF3 file`() {
        val featureFile = PlainFeatureFileExplorer(RESOURCES + "sample.gff3", SOFA, reference).featureFile
        assertEquals(mapOf("gff-version" to listOf("3"), "sequence-region" to listOf("chr1 1 1000", "chr2 1 500")),
            featureFile.pragmas)
        val features = featureFile.features
        // The type is kept as written, so a SOFA name and an SO accession such as SO:0000234 can
        // both appear.
        assertEquals(listOf("gene", "SO:0000234", "CDS", "exon", "gene"), features.map { it.type })
        with(features[2]) {
            assertEquals(reference["chr1"], contig)
            // Coordinates are compared as raw Long values, and the example program prints them as
            // a half-open [start-end) range.
            assertEquals(150L to 300L, start.coordinate to end.coordinate)
            assertEquals(12.5f, score)
            assertEquals("+", strand)
            // Phase is a Byte, and a boxed Int 0 would not equal a boxed Byte 0, so the expected
            // value must be converted.
            assertEquals(0.toByte(), phase)
        }
        // Each attribute value is a single string, so a comma or semicolon inside a value stays in
        // it and does not split it.
        assertEquals(mapOf("ID" to "gene1", "Name" to "ABC,1"), features[0].attributes)
        assertEquals("a;b", features[3].attributes["Note"])
        assertEquals("EST1 1 21 +", features[3].attributes["Target"])
        // An absent score or strand comes back as null, not as a default value.
        assertEquals(listOf(null, null), features[4].let { listOf(it.score, it.strand) })
    }

    @Test
    fun `FAIL_FAST throws at a bad line and FAIL_SAFE skips it`() {
        assertThrows<MalformedFileException> {
            // Parsing happens while the explorer is being built, so the constructor itself throws
            // at the first bad line.
            PlainFeatureFileExplorer(RESOURCES + "bad.gff3", SOFA, reference, FaultTolerance.FAIL_FAST)
        }
        val featureFile = PlainFeatureFileExplorer(RESOURCES + "bad.gff3", SOFA, reference, FaultTolerance.FAIL_SAFE).featureFile
        // Under FAIL_SAFE only the lines that parse become features, and they keep their file
        // order.
        assertEquals(listOf("good1", "good2"), featureFile.features.map { it.attributes["ID"] })
    }

    @Test
    fun `bad feature lines are malformed`() {
        val parser = Gff3Parser(SofaFileParser().parse(SofaFileReader(SOFA)))
        // Each line breaks one rule, in this order: no attributes column, strand '*', start after
        // end, a type absent from the SOFA file, a CDS without a phase, and an unknown capitalised
        // attribute named Foo.
        val badLines = listOf(
            "chr1\ttest\tgene\t101\t400\t.\t+\t.",
            "chr1\ttest\tgene\t101\t400\t.\t*\t.\tID=a",
            "chr1\ttest\tgene\t400\t101\t.\t+\t.\tID=a",
            "chr1\ttest\tpromoter\t101\t400\t.\t+\t.\tID=a",
            "chr1\ttest\tCDS\t101\t400\t.\t+\t.\tID=a",
            "chr1\ttest\tgene\t101\t400\t.\t+\t.\tFoo=a"
        )
        for (line in badLines) {
            // The line is passed as the message, so a failure names the case that did not throw.
            assertThrows<MalformedFileException>(line) { parser.parseFeatureLine(line) }
        }
    }

    @Test
    fun `a seqid outside the reference and a wrong file extension are refused`() {
        assertThrows<IllegalArgumentException> {
            // chr3 is not in the reference, so looking up its contig fails with
            // IllegalArgumentException.
            FeatureCreator(reference).createFeature(RawFeature("chr3", "test", "gene", 1, 10, null, null, null, mapOf()))
        }
        assertThrows<WrongFileExtensionException> {
            PlainFeatureFileExplorer(RESOURCES + "sample.gff3.gz", SOFA, reference)
        }
    }
}
