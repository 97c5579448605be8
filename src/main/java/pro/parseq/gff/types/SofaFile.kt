/*
 * Holds metadata plus terms and typedefs, each mapping an ID to tag-to-values lists, and derives
 * JSON-hidden sequences of term IDs and names.
 */
package pro.parseq.gff.types

import com.fasterxml.jackson.annotation.JsonIgnore

data class SofaFile(
        val metaData: Map<String, List<String>>,
        var terms: Map<String, Map<String, List<String>>>,
        var typedefs: Map<String, Map<String, List<String>>>
) {
    @get:JsonIgnore
    val ids: Sequence<String>
        get() = terms.keys.asSequence()

    /**
     * Terms without a "name" tag are skipped, and every name value is emitted, so duplicates stay.
     */
    @get:JsonIgnore
    val featuresNames: Sequence<String>
        get() = terms.values
                .asSequence()
                .map { it["name"] }
                .filterNotNull()
                .flatten()

    /**
     * Names come before IDs; a term SO:1 named gene yields gene, then SO:1.
     */
    @get:JsonIgnore
    val types: Sequence<String>
        get() = featuresNames + ids
}
