/*
 * Concrete Region whose contig and both bounds are passed in directly by the caller.
 */
package pro.parseq.gff.gentypes

class ContigRegion(
    override val contig: Reference.Contig,
    override val start: GenomicCoordinate,
    override val end: GenomicCoordinate
)
    :
    Region(){
}
