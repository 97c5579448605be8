/*
 * Builds the text "source: " plus the stored value, only when invoked.
 */
package pro.parseq.gff.utils

internal class Gff3ParserParseSourceClosure1x1(private val value: String) : () -> String {
    override fun invoke(): String {
        return "source: $value"
    }
}
