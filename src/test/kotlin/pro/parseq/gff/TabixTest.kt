package pro.parseq.gff

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import pro.parseq.gff.exceptions.WrongFileExtensionException
import pro.parseq.gff.gentypes.ContigRegion
import pro.parseq.gff.gentypes.GenomicCoordinate
import java.io.File
import java.io.FileNotFoundException

class TabixTest {

    @Test
    fun `reads the pragmas and the features of a region`() {
        val featureFile = TabixFeatureFileExplorer(RESOURCES + "sample.gff3.gz", SOFA, reference).featureFile
        assertEquals(listOf("chr1 1 1000", "chr2 1 500"), featureFile.pragmas["sequence-region"])
        // Only the three features on chr1 that overlap positions 101 to 200 are returned, in file
        // order.
        assertEquals(listOf("gene1", "mrna1", "cds1"), featureFile.getFeatures("chr1:101-200").map { it.attributes["ID"] }.toList())
        val chr1 = reference["chr1"]
        // On chr1 the region from 550 to 650 holds only exon2, whose start coordinate is 600.
        val region = ContigRegion(chr1, GenomicCoordinate(chr1, 550), GenomicCoordinate(chr1, 650))
        val features = featureFile.getFeatures(region).toList()
        assertEquals(listOf("exon2"), features.map { it.attributes["ID"] })
        assertEquals(600L, features[0].start.coordinate)
    }

    @Test
    fun `a file without its index or with a wrong extension is refused`(@TempDir dir: File) {
        // Only the data file is copied into the temporary directory, so it has no index next to
        // it.
        val unindexed = File(RESOURCES + "sample.gff3.gz").copyTo(File(dir, "sample.gff3.gz"))
        // The missing index is detected when the explorer is built, before any query runs.
        assertThrows<FileNotFoundException> { TabixFeatureFileExplorer(unindexed.path, SOFA, reference) }
        assertThrows<WrongFileExtensionException> { TabixFeatureFileExplorer(RESOURCES + "sample.gff3", SOFA, reference) }
    }
}
