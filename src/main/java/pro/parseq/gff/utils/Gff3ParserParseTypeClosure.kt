/*
 * Reports the stored set's size as "Valid types length: N" when invoked.
 */
package pro.parseq.gff.utils

internal class Gff3ParserParseTypeClosure(private val validTypes: Set<*>) : () -> String {
    override fun invoke(): String {
        return "Valid types length: ${validTypes.size}"
    }
}
