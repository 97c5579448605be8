/*
 * Named genome reference that builds one inner Contig per ContigInfo and keeps them in input
 * order; lookup by id throws when the id is unknown.
 */
package pro.parseq.gff.gentypes

import com.fasterxml.jackson.annotation.JsonIgnore
import mu.KLogging
import pro.parseq.gff.exceptions.UnknownContigException
import java.util.LinkedHashMap
import java.util.Objects

class Reference(val name: String, contigInfo: List<ContigInfo>) {
    inner class Contig(val id:String,val length:Long) {
        @get:JsonIgnore
        val reference
            get() = this@Reference

        override fun toString(): String {
            return "$reference:$id[0-$length)"
        }

        /**
         * Equality also checks the owning reference, while the hash uses only id and length; equal
         * contigs therefore still hash alike.
         */
        override fun equals(other: Any?): Boolean =
            other is Contig && reference == other.reference && id == other.id && length == other.length

        override fun hashCode(): Int {
            return Objects.hash(id, length)
        }
    }
    /**
     * Contig lengths play no part here, only the name and the set of contig ids.
     */
    override fun equals(other: Any?): Boolean =
        other is Reference && name == other.name && contigs.keys == other.contigs.keys

    override fun hashCode(): Int {
        return Objects.hash(name, contigs.keys)
    }

    override fun toString(): String =
        name

    /**
     * For a repeated id, the later ContigInfo replaces the earlier one, but the key keeps its
     * first position.
     */
    val contigs = LinkedHashMap(contigInfo.associate { it.id to Contig(it.id,it.length) })

    operator fun get(contigId: String): Contig =
        contigs[contigId] ?: throw UnknownContigException(this, contigId)

    companion object: KLogging()
}
