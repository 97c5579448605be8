package pro.parseq.gff.example

import pro.parseq.gff.PlainFeatureFileExplorer
import pro.parseq.gff.TabixFeatureFileExplorer
import pro.parseq.gff.gentypes.ContigInfo
import pro.parseq.gff.gentypes.Reference

// Usage: <feature file> <SOFA .obo file> <contigs as name:length,...> [region, for a .gz file]
fun main(args: Array<String>) {
    // "chr1:1000,chr2:500" gives two ContigInfo values. A pair without ':' fails the
    // destructuring, and a length that is not a number fails toLong.
    val contigs = args[2].split(',').map { it.split(':').let { (id, length) -> ContigInfo(id, length.toLong()) } }
    val reference = Reference("reference", contigs)
    val (pragmas, features) = if (args[0].endsWith(".gz")) {
        val featureFile = TabixFeatureFileExplorer(args[0], args[1], reference).featureFile
        // Only this branch reads args[3], so a .gz file given without a region throws
        // ArrayIndexOutOfBoundsException.
        featureFile.pragmas to featureFile.getFeatures(args[3]).toList()
    } else {
        val featureFile = PlainFeatureFileExplorer(args[0], args[1], reference).featureFile
        featureFile.pragmas to featureFile.features
    }
    pragmas.forEach { (tag, values) -> println("##$tag $values") }
    // Each feature is printed as its contig, type, [start-end) range, score, strand, phase and
    // attributes, with a null score, strand or phase shown as "null".
    features.forEach { println("${it.contig.id}\t${it.type}\t[${it.start.coordinate}-${it.end.coordinate})\t${it.score}\t${it.strand}\t${it.phase}\t${it.attributes}") }
}
