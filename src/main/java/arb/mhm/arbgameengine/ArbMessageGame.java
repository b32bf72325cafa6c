/*
 * Defines the error codes given as the first argument to addError, for example Error0064 in
 * openConnection and Error0093 and Error0088 in ArbProcessGame. Each value is the text
 * "EngineGame" followed by the last three digits of the constant's name, so a code seen in a log
 * leads straight back to its constant.
 */
package arb.mhm.arbgameengine;

/**
 * Only constants, with no behavior: a new code needs a unique value, since a repeated value would
 * make two places in the code indistinguishable in a log.
 */
public class ArbMessageGame {

    /**
     * The numbers in this first range run up to 129 and are not contiguous, so the next free
     * number has to be checked against the existing list and not worked out by counting.
     */
    public static final String Error0001 = "EngineGame001";
    public static final String Error0002 = "EngineGame002";
    public static final String Error0004 = "EngineGame004";

    public static final String Error0005 = "EngineGame005";
    public static final String Error0006 = "EngineGame006";
    public static final String Error0007 = "EngineGame007";
    public static final String Error0008 = "EngineGame008";
    public static final String Error0009 = "EngineGame009";
    public static final String Error0010 = "EngineGame010";
    public static final String Error0011 = "EngineGame011";
    public static final String Error0013 = "EngineGame013";
    public static final String Error0014 = "EngineGame014";
    public static final String Error0015 = "EngineGame015";
    public static final String Error0018 = "EngineGame018";
    public static final String Error0019 = "EngineGame019";
    public static final String Error0021 = "EngineGame021";
    public static final String Error0022 = "EngineGame022";
    public static final String Error0023 = "EngineGame023";
    public static final String Error0024 = "EngineGame024";
    public static final String Error0025 = "EngineGame025";
    public static final String Error0026 = "EngineGame026";
    public static final String Error0027 = "EngineGame027";
    public static final String Error0028 = "EngineGame028";
    public static final String Error0029 = "EngineGame029";
    public static final String Error0031 = "EngineGame031";
    public static final String Error0032 = "EngineGame032";
    public static final String Error0034 = "EngineGame034";
    public static final String Error0036 = "EngineGame036";
    public static final String Error0037 = "EngineGame037";
    public static final String Error0038 = "EngineGame038";
    public static final String Error0039 = "EngineGame039";
    public static final String Error0040 = "EngineGame040";
    public static final String Error0041 = "EngineGame041";
    public static final String Error0042 = "EngineGame042";
    public static final String Error0043 = "EngineGame043";
    public static final String Error0044 = "EngineGame044";
    public static final String Error0046 = "EngineGame046";
    public static final String Error0047 = "EngineGame047";
    public static final String Error0048 = "EngineGame048";
    public static final String Error0050 = "EngineGame050";
    public static final String Error0051 = "EngineGame051";
    public static final String Error0052 = "EngineGame052";
    public static final String Error0054 = "EngineGame054";
    public static final String Error0055 = "EngineGame055";
    public static final String Error0056 = "EngineGame056";
    public static final String Error0057 = "EngineGame057";
    public static final String Error0058 = "EngineGame058";
    public static final String Error0059 = "EngineGame059";
    public static final String Error0060 = "EngineGame060";
    public static final String Error0061 = "EngineGame061";
    public static final String Error0063 = "EngineGame063";
    /**
     * Reported by openConnection when creating, opening or setting up the database throws.
     */
    public static final String Error0064 = "EngineGame064";
    public static final String Error0065 = "EngineGame065";
    public static final String Error0066 = "EngineGame066";
    public static final String Error0067 = "EngineGame067";
    public static final String Error0068 = "EngineGame068";
    public static final String Error0069 = "EngineGame069";
    public static final String Error0070 = "EngineGame070";
    public static final String Error0071 = "EngineGame071";
    public static final String Error0073 = "EngineGame073";
    public static final String Error0074 = "EngineGame074";
    public static final String Error0075 = "EngineGame075";
    public static final String Error0076 = "EngineGame076";
    public static final String Error0077 = "EngineGame077";
    public static final String Error0078 = "EngineGame078";
    public static final String Error0079 = "EngineGame079";
    public static final String Error0081 = "EngineGame081";
    public static final String Error0082 = "EngineGame082";
    public static final String Error0083 = "EngineGame083";
    public static final String Error0085 = "EngineGame085";
    public static final String Error0086 = "EngineGame086";
    public static final String Error0087 = "EngineGame087";
    public static final String Error0088 = "EngineGame088";
    public static final String Error0089 = "EngineGame089";
    /**
     * Reported by ArbProcessGame.addMes when listing the held bitmap names fails.
     */
    public static final String Error0090 = "EngineGame090";
    public static final String Error0091 = "EngineGame091";
    /**
     * Reported by ArbProcessGame.addMes when writing out the state flags fails. The list of bitmap
     * names is still written afterward, because it sits in its own try block.
     */
    public static final String Error0093 = "EngineGame093";
    public static final String Error0095 = "EngineGame095";
    public static final String Error0096 = "EngineGame096";
    public static final String Error0097 = "EngineGame097";
    public static final String Error0099 = "EngineGame099";
    public static final String Error0101 = "EngineGame101";
    public static final String Error0102 = "EngineGame102";
    public static final String Error0103 = "EngineGame103";
    public static final String Error0104 = "EngineGame104";
    public static final String Error0105 = "EngineGame105";
    public static final String Error0106 = "EngineGame106";
    public static final String Error0107 = "EngineGame107";
    public static final String Error0108 = "EngineGame108";
    public static final String Error0109 = "EngineGame109";
    public static final String Error0111 = "EngineGame111";
    public static final String Error0112 = "EngineGame112";
    public static final String Error0113 = "EngineGame113";
    public static final String Error0114 = "EngineGame114";
    public static final String Error0115 = "EngineGame115";
    public static final String Error0117 = "EngineGame117";
    public static final String Error0118 = "EngineGame118";
    public static final String Error0119 = "EngineGame119";
    public static final String Error0120 = "EngineGame120";
    public static final String Error0121 = "EngineGame121";
    public static final String Error0122 = "EngineGame122";
    public static final String Error0123 = "EngineGame123";
    public static final String Error0124 = "EngineGame124";
    public static final String Error0125 = "EngineGame125";
    public static final String Error0126 = "EngineGame126";
    public static final String Error0127 = "EngineGame127";
    public static final String Error0128 = "EngineGame128";
    public static final String Error0129 = "EngineGame129";

    /**
     * A second range starts at 300. Its numbering is also not contiguous, so each value must still
     * match the digits in its name.
     */
    public static final String Error0300 = "EngineGame300";
    public static final String Error0301 = "EngineGame301";
    public static final String Error0302 = "EngineGame302";
    public static final String Error0303 = "EngineGame303";
    public static final String Error0304 = "EngineGame304";
    public static final String Error0305 = "EngineGame305";
    public static final String Error0306 = "EngineGame306";
    public static final String Error0307 = "EngineGame307";
    public static final String Error0308 = "EngineGame308";
    public static final String Error0309 = "EngineGame309";
    public static final String Error0310 = "EngineGame310";
    public static final String Error0311 = "EngineGame311";
    public static final String Error0312 = "EngineGame312";
    public static final String Error0313 = "EngineGame313";
    public static final String Error0314 = "EngineGame314";
    public static final String Error0315 = "EngineGame315";
    public static final String Error0316 = "EngineGame316";
    public static final String Error0318 = "EngineGame318";
    public static final String Error0319 = "EngineGame319";
    public static final String Error0320 = "EngineGame320";
    public static final String Error0321 = "EngineGame321";
    public static final String Error0322 = "EngineGame322";
    public static final String Error0323 = "EngineGame323";
    public static final String Error0324 = "EngineGame324";
    public static final String Error0325 = "EngineGame325";
    public static final String Error0326 = "EngineGame326";
    public static final String Error0327 = "EngineGame327";
    public static final String Error0328 = "EngineGame328";
    public static final String Error0329 = "EngineGame329";
    public static final String Error0330 = "EngineGame330";
    public static final String Error0331 = "EngineGame331";
    public static final String Error0332 = "EngineGame332";
    public static final String Error0333 = "EngineGame333";
    public static final String Error0334 = "EngineGame334";
    public static final String Error0335 = "EngineGame335";
    public static final String Error0336 = "EngineGame336";
    public static final String Error0337 = "EngineGame337";
    public static final String Error0338 = "EngineGame338";
    public static final String Error0339 = "EngineGame339";
    public static final String Error0340 = "EngineGame340";
    public static final String Error0341 = "EngineGame341";
    public static final String Error0342 = "EngineGame342";
    public static final String Error0343 = "EngineGame343";
    public static final String Error0344 = "EngineGame344";
    public static final String Error0345 = "EngineGame345";
    public static final String Error0346 = "EngineGame346";
    public static final String Error0347 = "EngineGame347";
    public static final String Error0348 = "EngineGame348";
    public static final String Error0349 = "EngineGame349";
}
