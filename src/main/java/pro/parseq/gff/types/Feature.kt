/*
 * One annotation record: a Region that also carries source, type, optional score, strand and
 * phase, and a map of string attributes; data-class equality compares every field.
 */
package pro.parseq.gff.types

import pro.parseq.gff.gentypes.GenomicCoordinate
import pro.parseq.gff.gentypes.Reference
import pro.parseq.gff.gentypes.Region

data class Feature (override val contig: Reference.Contig,
                    val source: String,
                    val type: String,
                    override val start: GenomicCoordinate,
                    override val end: GenomicCoordinate,
                    val score: Float?,     // score can be null
                    val strand: String?,   // strand can be null
                    val phase: Byte?,      // phase can be null
                    val attributes: Map<String,String>)
    :
    Region() {

}
