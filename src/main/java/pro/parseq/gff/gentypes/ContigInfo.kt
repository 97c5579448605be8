/*
 * Plain id-and-length pair from which Reference builds each of its contigs.
 */
package pro.parseq.gff.gentypes

data class ContigInfo(val id: String,val length:Long) {
}
