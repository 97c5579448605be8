/*
 * Opens a tabix feature file through the shared explorer setup, which builds the specification,
 * parser and feature creator before this class's init runs. Callers use one of the two public
 * constructors. Each fixes a single specification source, stream or file name, and passes null for
 * the other to the private primary constructor.
 */
package pro.parseq.gff

import java.io.InputStream

import pro.parseq.gff.gentypes.Reference
import pro.parseq.gff.types.TabixFeatureFile
import pro.parseq.gff.utils.TabixFeatureFileReader
import pro.parseq.vcf.utils.FaultTolerance

class TabixFeatureFileExplorer private constructor(fileName: String,
                                                   specificationFileName: String?,
                                                   specificationFileInputStream: InputStream?,
                                                   reference: Reference,
                                                   mode: FaultTolerance = FaultTolerance.FAIL_FAST)
    : AbstractFeatureFileExplorer(fileName, specificationFileName, specificationFileInputStream, reference, mode) {

    val featureFile: TabixFeatureFile

    init {
        // The fileName given here has already picked the GFF3 or GVF parser in the superclass, and
        // it also names the file the tabix reader opens.
        this.featureFile = TabixFeatureFile(TabixFeatureFileReader(fileName), featureFileParser, featureCreator)
    }

    constructor(fileName: String,
                specificationFileInputStream: InputStream,
                reference: Reference,
                mode: FaultTolerance = FaultTolerance.FAIL_FAST)
            : this(fileName, null, specificationFileInputStream, reference, mode)

    constructor(fileName: String,
                specificationFileName: String,
                reference: Reference,
                mode: FaultTolerance = FaultTolerance.FAIL_FAST)
            : this(fileName, specificationFileName, null, reference, mode)

}
