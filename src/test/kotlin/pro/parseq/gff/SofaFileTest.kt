/*
 * These tests check that SofaFileParser builds the same ontology whether its SofaFileReader was
 * opened from a file name or from an input stream. They also check that a reader given a name
 * without the obo extension is refused. The same assertions run against both parsed results.
 */
package pro.parseq.gff

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import pro.parseq.gff.exceptions.WrongFileExtensionException
import pro.parseq.gff.utils.SofaFileParser
import pro.parseq.gff.utils.SofaFileReader
import java.io.File

class SofaFileTest {
    private val fileName = "src/test/resources/sofa.obo"

    @Test
    fun `loads terms and typedefs from a file name and from a stream`() {
        val fromName = SofaFileParser().parse(SofaFileReader(fileName))
        val fromStream = SofaFileParser().parse(SofaFileReader(File(fileName).inputStream()))
        for (sofa in listOf(fromName, fromStream)) {
            // ids is compared as a list, so term accessions must come back in the order the file
            // declares them.
            assertEquals(listOf("SO:0000001", "SO:0000704", "SO:0000234", "SO:0000147", "SO:0000316", "SO:0001483"),
                sofa.ids.toList())
            // Each term maps a tag to a list of values, so is_a is a list even when the term has
            // one parent.
            assertEquals(listOf("SO:0000001"), sofa.terms["SO:0000704"]!!["is_a"])
            // types holds both the term names and their ids, which is why a feature may give
            // either form in its type column.
            assertEquals(setOf("region", "gene", "mRNA", "exon", "CDS", "SNV") + sofa.ids, sofa.types.toSet())
            // Typedefs are keyed by their id, and every tag is kept as a list, including the id
            // tag itself.
            assertEquals(mapOf("id" to listOf("part_of"), "name" to listOf("part_of"), "is_transitive" to listOf("true")),
                sofa.typedefs["part_of"])
        }
    }

    @Test
    fun `a file name without the obo extension is refused`() {
        assertThrows<WrongFileExtensionException> { SofaFileReader("src/test/resources/sample.gff3") }
    }
}
