package pro.parseq.gff.types

import com.fasterxml.jackson.annotation.JsonIgnore
import pro.parseq.gff.gentypes.ContigRegion
import pro.parseq.gff.utils.FeatureCreator
import pro.parseq.gff.utils.FeatureFileParser
import pro.parseq.gff.utils.TabixFeatureFileReader

class TabixFeatureFile(
    val featureFileReader: TabixFeatureFileReader,
    val featureFileParser: FeatureFileParser,
    val featureCreator: FeatureCreator
) : FeatureFile {

    @JsonIgnore
    override val features: MutableList<Feature> = mutableListOf()

    @JsonIgnore
    override val pragmas: MutableMap<String, MutableList<String>> = mutableMapOf()

    init {
        featureFileReader.usePragmaLines { pragmaLines ->
            featureFileParser.parsePragmaLines(pragmaLines.toList())
            .forEach(this::addPragma) }
    }

    /**
     * Both overloads run the same pipeline and differ only in how the region is given to the
     * reader.
     */
    @JsonIgnore
    fun getFeatures(region: ContigRegion): Sequence<Feature> =
        featureFileReader.useFeatureLines(region) { featureLines ->
            featureFileParser.parseFeatureLines(featureLines).map(featureCreator::createFeature)
        }

    @JsonIgnore
    fun getFeatures(region: String): Sequence<Feature> =
        featureFileReader.useFeatureLines(region) { featureLines ->
            featureFileParser.parseFeatureLines(featureLines).map(featureCreator::createFeature)
        }

}
