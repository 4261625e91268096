/* Stand-in for the MSA OAID SDK's native library "secsdk": an empty library, so that
 * OaidHelper's System.loadLibrary("secsdk") succeeds on a machine without the vendor's build. */
