package pro.parseq.gff.types

import com.fasterxml.jackson.annotation.JsonIgnore
import kotlin.collections.asSequence
import mu.KLogging

interface FeatureFile {
    companion object: KLogging()

    val pragmas: MutableMap<String, MutableList<String>>

    fun addPragma(pragma: Pair<String, String>) {
        pragmas.getOrPut(pragma.first,{ mutableListOf()}).add(pragma.second)
    }

    /**
     * For names already present, putAll replaces the whole list instead of merging.
     */
    fun addPragmas(pragmas: MutableMap<String, MutableList<String>>) =
        this.pragmas.putAll(pragmas)

    fun hasPragmas() =
        pragmas.isNotEmpty()

    val features: MutableList<Feature>

    fun addFeature(feature: Feature) {
        features.add(feature)
    }

    fun addFeatures(features: Sequence<Feature>) =
        features.forEach { feature -> addFeature(feature) }

    @JsonIgnore
    fun getFeatures() = features.asSequence()
}
