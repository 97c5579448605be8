/*
 * Holds the columns of one parsed feature line before it becomes a Feature; score, strand and
 * phase may be null.
 */
package pro.parseq.gff.types

data class RawFeature(
        val seqid: String,
        val source: String,
        val type: String,
        val start: Long,
        val end: Long,
        val score: Float?,
        val strand: String?,
        val phase: Byte?,
        val attributes: Map<String, String>
)
