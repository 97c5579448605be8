package pro.parseq.gff.types

import com.fasterxml.jackson.annotation.JsonIgnore
import mu.KLogging
import pro.parseq.gff.utils.FeatureCreator
import pro.parseq.gff.utils.FeatureFileParser
import pro.parseq.gff.utils.PlainFeatureFileReader

class PlainFeatureFile(
        featureFileReader: PlainFeatureFileReader,
        featureFileParser: FeatureFileParser,
        featureCreator: FeatureCreator
) : FeatureFile {

    /**
     * Jackson leaves both collections out of JSON output.
     */
    @JsonIgnore
    override val pragmas = mutableMapOf<String, MutableList<String>>()
    @JsonIgnore
    override val features = mutableListOf<Feature>()

    init {
        featureFileReader.usePragmaLines { lines ->
            featureFileParser
                    .parsePragmaLines(lines.toList())
                    .forEach { addPragma(it) }
        }

        featureFileReader.useFeatureLines { lines ->
            featureFileParser
                    .parseFeatureLines(lines)
                    .onEach { logger.debug { "Raw feature: $it" } }
                    .map { featureCreator.createFeature(it) }
                    .forEach { addFeature(it) }

        }
    }

    companion object : KLogging()
}
