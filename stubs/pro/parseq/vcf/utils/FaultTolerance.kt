// Stand-in for FaultTolerance of the maker's VCF utilities library, which is not fetched here: only the two values this library uses.
package pro.parseq.vcf.utils

enum class FaultTolerance {
    FAIL_FAST,
    FAIL_SAFE
}
