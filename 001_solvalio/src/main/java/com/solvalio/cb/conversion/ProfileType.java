/*
 * Lists the verification profiles a caller can choose, each constant pairing a factory for its
 * profile class with the display name that toString returns. createProfile asks the constant's
 * factory, and every factory here builds a new profile object on each call, so callers never share
 * one.
 */
package com.solvalio.cb.conversion;

import com.solvalio.pdfPreflight.profiles.PDFA_1_A_Verification;
import com.solvalio.pdfPreflight.profiles.PDFA_1_B_Verification;
import com.solvalio.pdfPreflight.profiles.PDFA_2_B_Verification;
import com.solvalio.pdfPreflight.profiles.PDFA_2_U_Verification;
import com.solvalio.pdfPreflight.profiles.PDFA_3_B_Verification;
import com.solvalio.pdfPreflight.profiles.PDFA_3_B_ZUGFeRD_Verification;
import com.solvalio.pdfPreflight.profiles.PDFX_1a_2001;
import com.solvalio.pdfPreflight.profiles.PDFX_1a_2003;
import com.solvalio.pdfPreflight.profiles.PDFX_3_2002;
import com.solvalio.pdfPreflight.profiles.PDFX_3_2003;
import com.solvalio.pdfPreflight.profiles.PDF_UA_Verification;
import com.solvalio.pdfPreflight.profiles.VerificationProfile;

public enum ProfileType {

    PDF_UA(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDF_UA_Verification();
        }
    }, "PDF/UA"),

    /**
     * Inside the factory, new PDFX_1a_2001() names the imported profile class, not this enum
     * constant, because an instance creation expression takes a type.
     */
    PDFX_1a_2001(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFX_1a_2001();
        }
    }, "PDF/X-1a:2001"),

    PDFX_1a_2003(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFX_1a_2003();
        }
    }, "PDF/X-1a:2003"),

    PDFX_3_2002(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFX_3_2002();
        }
    }, "PDF/X-3:2002"),

    PDFX_3_2003(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFX_3_2003();
        }
    }, "PDF/X-3:2003"),

    PDFA_1b(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFA_1_B_Verification();
        }

    }, "PDF/A-1b"),

    PDFA_1a(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFA_1_A_Verification();
        }

    }, "PDF/A-1a"),

    PDFA_2b(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFA_2_B_Verification();
        }

    }, "PDF/A-2b"),

    PDFA_3b(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFA_3_B_Verification();
        }

    }, "PDF/A-3b"),
    
    PDFA_3b_ZUGFeRD(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFA_3_B_ZUGFeRD_Verification();
        }

    }, "PDF/A-3b ZUGFeRD"),

    PDFA_2u(new ProfileFactory() {

        @Override
        public VerificationProfile create() {
            return new PDFA_2_U_Verification();
        }

    }, "PDF/A-2u");

    private final ProfileFactory factory;
    /**
     * Display name returned by toString; name() still gives the identifier, e.g. PDFX_1a_2001
     * against PDF/X-1a:2001.
     */
    private final String name;

    ProfileType(ProfileFactory factory, String name) {

        this.factory = factory;
        this.name = name;
    }

    /**
     * Returns a fresh profile per call, so state set on one profile does not carry into the next.
     */
    public VerificationProfile createProfile() {

        return factory.create();
    }

    /**
     * Overrides the enum default, so valueOf must be given the identifier such as PDFA_2u, not the
     * display text PDF/A-2u.
     */
    @Override
    public String toString() {

        return name;
    }

}
