/*
 * Turns a parsed RawFeature into a Feature by resolving its seqid against the reference's contigs
 * and building coordinates on that contig.
 */
package pro.parseq.gff.utils

import pro.parseq.gff.gentypes.GenomicCoordinate
import pro.parseq.gff.gentypes.Reference
import pro.parseq.gff.types.Feature
import pro.parseq.gff.types.RawFeature

class FeatureCreator(val reference: Reference) {

    fun createFeature(rawFeature: RawFeature): Feature {
        with (rawFeature) {
            val contig = reference.contigs[seqid]
            // An unknown seqid throws instead of producing a feature; for a known one, a 1-based
            // range 1..10 becomes coordinates 0 and 10.
            if (contig != null) {
                // Start is shifted from 1-based to 0-based; end stays as is
                return Feature(
                    contig,
                    source,
                    type,
                    GenomicCoordinate(contig, start - 1),
                    GenomicCoordinate(contig, end),
                    score,
                    strand,
                    phase,
                    attributes
                )
            } else throw IllegalArgumentException("Wrong contig: $seqid")
        }
    }
}
