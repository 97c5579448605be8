/*
 * Half-open interval on one contig, shared by ContigRegion and Feature and printed as
 * reference:contig[start-end).
 */
package pro.parseq.gff.gentypes

abstract class Region {
    abstract val contig: Reference.Contig
    abstract val start: GenomicCoordinate
    abstract val end: GenomicCoordinate


    override fun toString(): String {
        return "${contig.reference}:${contig.id}[${start.coordinate}-${end.coordinate})"
    }
}
