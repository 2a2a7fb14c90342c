/*
 * Holds a constant defaultValue of 0 and an enum of nine test scenarios; loading the class also
 * constructs a PrivacyResponse.
 */
package com.selmetix.login.agreement.test;

import com.selmetix.login.agreement.PrivacyResponse;

public class AgreementTest {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        TestScenario scenario = TestScenario.SCENARIO_4_2;
        new PrivacyResponse();
    }

    public enum TestScenario {
        SCENARIO_1_1,
        SCENARIO_1_2,
        SCENARIO_2_1,
        SCENARIO_2_2,
        SCENARIO_3_1,
        SCENARIO_3_2,
        SCENARIO_3_3,
        SCENARIO_4_1,
        SCENARIO_4_2
    }
}
