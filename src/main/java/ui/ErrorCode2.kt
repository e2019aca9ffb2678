/*
 * Defines integer player error codes as a wrapper type and publishes fixed instances of it,
 * arranged in nested objects by thousands and then by hundreds. Because ErrorCode2 is an inline
 * value class, two instances built from the same Int are equal, and where no boxing is needed the
 * JVM handles it as a plain int. Text output comes only from toString. It looks the number up in
 * errorCodeNames and falls back to an UNKNOWN label when no name is found.
 */
package ui

/**
 * Player error code. [toString] shows the registered name of the code, if any, with its value.
 */
@JvmInline
value class ErrorCode2(val value: Int) {

    /**
     * The lookup uses the raw Int, so any number prints, including one never declared below. For
     * example, 9999 with no entry gives UNKNOWN(9999), while an entry N for 2100 gives N(2100).
     */
    override fun toString(): String =
        errorCodeNames[value]?.let { "$it($value)" } ?: "UNKNOWN($value)"

    /**
     * Codes 1000 to 1002 sit directly on the companion, so they are reached as
     * ErrorCode2.CODE_1000 with no group prefix.
     */
    companion object {
        val CODE_1000 = ErrorCode2(1000)
        val CODE_1001 = ErrorCode2(1001)
        val CODE_1002 = ErrorCode2(1002)
    }

    // Error codes grouped by their numeric range.

    object Group2000 {
        /**
         * At its own level Group2000 holds only 2000 itself; the 2100 series is nested one level
         * deeper.
         */
        val CODE_2000 = ErrorCode2(2000)

        /**
         * Codes 2100 to 2127 run here without gaps, and each property name matches its value.
         */
        object Group2100 {
            val CODE_2100 = ErrorCode2(2100)
            val CODE_2101 = ErrorCode2(2101)
            val CODE_2102 = ErrorCode2(2102)
            val CODE_2103 = ErrorCode2(2103)
            val CODE_2104 = ErrorCode2(2104)
            val CODE_2105 = ErrorCode2(2105)
            val CODE_2106 = ErrorCode2(2106)
            val CODE_2107 = ErrorCode2(2107)
            val CODE_2108 = ErrorCode2(2108)
            val CODE_2109 = ErrorCode2(2109)
            val CODE_2110 = ErrorCode2(2110)
            val CODE_2111 = ErrorCode2(2111)
            val CODE_2112 = ErrorCode2(2112)
            val CODE_2113 = ErrorCode2(2113)
            val CODE_2114 = ErrorCode2(2114)
            val CODE_2115 = ErrorCode2(2115)
            val CODE_2116 = ErrorCode2(2116)
            val CODE_2117 = ErrorCode2(2117)
            val CODE_2118 = ErrorCode2(2118)
            val CODE_2119 = ErrorCode2(2119)
            val CODE_2120 = ErrorCode2(2120)
            val CODE_2121 = ErrorCode2(2121)
            val CODE_2122 = ErrorCode2(2122)
            val CODE_2123 = ErrorCode2(2123)
            val CODE_2124 = ErrorCode2(2124)
            val CODE_2125 = ErrorCode2(2125)
            val CODE_2126 = ErrorCode2(2126)
            val CODE_2127 = ErrorCode2(2127)
        }
    }

    object Group3000 {
        val CODE_3000 = ErrorCode2(3000)
        val CODE_3001 = ErrorCode2(3001)
        val CODE_3002 = ErrorCode2(3002)
        val CODE_3003 = ErrorCode2(3003)
        val CODE_3004 = ErrorCode2(3004)
        val CODE_3005 = ErrorCode2(3005)
        val CODE_3006 = ErrorCode2(3006)
        val CODE_3007 = ErrorCode2(3007)
        val CODE_3008 = ErrorCode2(3008)

        /**
         * Each nested group name gives the hundred its codes start at, so Group3100 holds 3100 and
         * 3101. Nothing in the code checks that a value matches the group it sits in, so keeping
         * them aligned is left to whoever adds a code.
         */
        object Group3100 {
            val CODE_3100 = ErrorCode2(3100)
            val CODE_3101 = ErrorCode2(3101)
        }

        object Group3200 {
            val CODE_3200 = ErrorCode2(3200)
        }

        object Group3300 {
            val CODE_3300 = ErrorCode2(3300)
            val CODE_3301 = ErrorCode2(3301)
            val CODE_3302 = ErrorCode2(3302)
        }

        object Group3400 {
            val CODE_3400 = ErrorCode2(3400)
        }
    }

    object Group4000 {
        val CODE_4000 = ErrorCode2(4000)
        val CODE_4001 = ErrorCode2(4001)
        val CODE_4002 = ErrorCode2(4002)
    }

    object Group5000 {
        val CODE_5000 = ErrorCode2(5000)
        val CODE_5001 = ErrorCode2(5001)
        val CODE_5002 = ErrorCode2(5002)
        val CODE_5003 = ErrorCode2(5003)
        val CODE_5004 = ErrorCode2(5004)

        object Group5100 {
            val CODE_5100 = ErrorCode2(5100)
        }

        object Group5200 {
            val CODE_5200 = ErrorCode2(5200)
            val CODE_5201 = ErrorCode2(5201)
            val CODE_5202 = ErrorCode2(5202)
        }
    }

    object Group6000 {
        val CODE_6000 = ErrorCode2(6000)
        val CODE_6001 = ErrorCode2(6001)
        val CODE_6002 = ErrorCode2(6002)

        object Group6100 {
            val CODE_6100 = ErrorCode2(6100)
            val CODE_6101 = ErrorCode2(6101)
            val CODE_6102 = ErrorCode2(6102)
            val CODE_6103 = ErrorCode2(6103)
        }

        object Group6200 {
            val CODE_6200 = ErrorCode2(6200)
            val CODE_6201 = ErrorCode2(6201)
            val CODE_6202 = ErrorCode2(6202)
            val CODE_6203 = ErrorCode2(6203)
        }

        object Group6300 {
            val CODE_6300 = ErrorCode2(6300)
            val CODE_6301 = ErrorCode2(6301)
            val CODE_6302 = ErrorCode2(6302)
        }

        object Group6400 {
            val CODE_6400 = ErrorCode2(6400)
            val CODE_6401 = ErrorCode2(6401)
        }
    }

    /**
     * Group7000 and Group8000 each declare a single code at the base of their range.
     */
    object Group7000 {
        val CODE_7000 = ErrorCode2(7000)
    }

    object Group8000 {
        val CODE_8000 = ErrorCode2(8000)
    }
}
