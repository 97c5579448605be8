/*
 * A position on one contig, checked when built and printed as reference, contig id and bracketed
 * coordinate.
 */
package pro.parseq.gff.gentypes

/**
 * Genomic coordinates are always and only integers
 */
data class GenomicCoordinate(val contig: Reference.Contig, val coordinate:Long) {
    init{
        // Both ends are inclusive, so a contig of length 100 accepts 0 through 100; anything else
        // throws IllegalArgumentException.
        require(coordinate in 0..contig.length) {
            "Invalid coordinate: $coordinate for contig: $contig on reference: ${contig.reference}"
        }
    }
    override fun toString(): String {
        return "${contig.reference}:${contig.id}[${coordinate}]"
    }
}
