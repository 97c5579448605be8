/*
 * Produces "Type: " followed by the stored value whenever the function is invoked.
 */
package pro.parseq.gff.utils

internal class Gff3ParserParseTypeClosure2x1(private val value: String) : () -> String {
    override fun invoke(): String {
        return "Type: $value"
    }
}
