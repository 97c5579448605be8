/*
 * Builds the shared parsing setup for feature-file explorers. It loads a SOFA specification, picks
 * a GFF3 or GVF parser from the feature file's name, and creates a feature creator bound to the
 * reference. Subclasses read these properties in their own init blocks, which Kotlin runs after
 * this one, so all of them are set by then.
 */
package pro.parseq.gff

import java.io.InputStream

import pro.parseq.gff.gentypes.Reference
import pro.parseq.gff.types.SofaFile
import pro.parseq.gff.utils.FeatureCreator
import pro.parseq.gff.utils.FeatureFileParser
import pro.parseq.gff.utils.Gff3Grammar
import pro.parseq.gff.utils.Gff3Parser
import pro.parseq.gff.utils.GvfGrammar
import pro.parseq.gff.utils.GvfParser
import pro.parseq.gff.utils.SofaFileParser
import pro.parseq.gff.utils.SofaFileReader
import pro.parseq.vcf.utils.FaultTolerance

abstract class AbstractFeatureFileExplorer(fileName: String,
                                           specificationFileName: String?,
                                           specificationFileInputStream: InputStream?,
                                           reference: Reference,
                                           mode: FaultTolerance = FaultTolerance.FAIL_FAST) {

    val sofaFile: SofaFile
    val featureFileParser: FeatureFileParser
    val featureCreator: FeatureCreator

    val reference: Reference
    val mode: FaultTolerance

    init {
        this.reference = reference
        this.mode = mode

        this.featureCreator = FeatureCreator(reference)

        // A specification file name takes precedence over a stream when both are given; with
        // neither, construction fails with ExceptionInInitializerError.
        if (specificationFileName != null) sofaFile = SofaFileParser().parse(SofaFileReader(specificationFileName)) else {
            sofaFile = when {
                specificationFileInputStream != null -> SofaFileParser().parse(SofaFileReader(specificationFileInputStream))
                else -> throw ExceptionInInitializerError("No specification file was provided, either as InputStream or String(file name)")
            }
        }
        // The format is chosen only by matching fileName against each grammar's EXTENSION, with
        // GFF3 checked first; if neither matches, IllegalArgumentException is thrown.
        this.featureFileParser = when {
            Gff3Grammar.EXTENSION.matches(fileName) -> Gff3Parser(sofaFile, this.mode)
            GvfGrammar.EXTENSION.matches(fileName) -> GvfParser(sofaFile, this.mode)
            else -> throw IllegalArgumentException("Wrong file format: $fileName")
        }

    }

}
