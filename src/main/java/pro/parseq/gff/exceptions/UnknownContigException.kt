/*
 * Unchecked exception whose message names the unknown contig and lists the contigs that the given
 * reference holds.
 */
package pro.parseq.gff.exceptions

import pro.parseq.gff.gentypes.Reference

class UnknownContigException(val reference: Reference, contigId:String) : RuntimeException("Unknown contig name $contigId for reference genome $reference;\n available are: ${reference.contigs}") {
    private val serialVersionUID: Long = -2627070873847041797L
}
