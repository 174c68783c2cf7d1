/*
 * Holds two static tables that are built once in the class initializer: a list of accepted zone
 * IDs for some country codes, and a single default zone ID for a larger set of codes.
 * isZoneInCountry checks whether a zone ID appears in the list for a code, and getDefaultTimezone
 * returns the default for a code. The two tables are filled independently, so a code can have a
 * default but no list, and then isZoneInCountry returns false for every zone. Both lookups match
 * the key string exactly.
 */
package app.clock.widget;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国家和时区ID的对应关系
 */
public class DefaultCountryTimezone {

    /**
     * Keyed by code, one default zone ID each. Lookups are exact and case-sensitive, so keys like
     * ".uk" and "MKD" only match callers passing exactly that string.
     */
    private static final Map<String, String> defaultZoneByCountry;

    /**
     * Keyed by code, these are the zone IDs that isZoneInCountry accepts for that code. Only codes
     * put in the static block below have an entry. Any other code, such as "JP", gets null, so
     * every zone check for it returns false.
     */
    private static final Map<String, List<String>> zoneIdsByCountry;

    static {
        // Both maps are plain HashMaps and are filled only here; nothing in the class changes them
        // afterwards. The JVM finishes class initialization before any other thread sees these
        // fields.
        zoneIdsByCountry = new HashMap<>();
        defaultZoneByCountry = new HashMap<>();

        //中国
        List<String> tmpList = new ArrayList<>();
        // One scratch list is reused for every country. Its entries are added, a copy is stored,
        // and then the scratch list is cleared for the next country.
        tmpList.add("Asia/Shanghai");
        // The copy is required. Storing tmpList itself would put one shared list under every key,
        // and the clear() that follows would empty it. "CN" would then map to an empty list and
        // isZoneInCountry would return false for it.
        zoneIdsByCountry.put("CN", new ArrayList<>(tmpList));
        tmpList.clear();
        //中国香港
        tmpList.add("Asia/Hong_Kong");
        zoneIdsByCountry.put("HK", new ArrayList<>(tmpList));
        tmpList.clear();
        //中国澳门
        tmpList.add("Asia/Macau");
        zoneIdsByCountry.put("MO", new ArrayList<>(tmpList));
        tmpList.clear();
        //中国台湾
        tmpList.add("Asia/Taipei");
        zoneIdsByCountry.put("TW", new ArrayList<>(tmpList));
        tmpList.clear();
        //印度
        tmpList.add("Asia/Kolkata");
        // Both the current ID and its older alias are listed, so "Asia/Kolkata" and
        // "Asia/Calcutta" each pass isZoneInCountry for "IN". The default table below uses
        // "Asia/Calcutta".
        tmpList.add("Asia/Calcutta");
        zoneIdsByCountry.put("IN", new ArrayList<>(tmpList));
        tmpList.clear();
        //印尼
        tmpList.add("Asia/Jayapura");
        tmpList.add("Asia/Makassar");
        tmpList.add("Asia/Pontianak");
        tmpList.add("Asia/Jakarta");
        zoneIdsByCountry.put("ID", new ArrayList<>(tmpList));
        tmpList.clear();
        //泰国
        tmpList.add("Asia/Bangkok");
        zoneIdsByCountry.put("TH", new ArrayList<>(tmpList));
        tmpList.clear();
        //马来西亚
        tmpList.add("Asia/Kuala_Lumpur");
        zoneIdsByCountry.put("MY", new ArrayList<>(tmpList));
        tmpList.clear();
        //越南
        tmpList.add("Asia/Ho_Chi_Minh");
        // Asia/Bangkok is listed under both "VN" and "TH", so isZoneInCountry("Asia/Bangkok",
        // "VN") and the same call with "TH" both return true. A zone ID may belong to more than
        // one code.
        tmpList.add("Asia/Bangkok");
        // Asia/Saigon is the older alias of Asia/Ho_Chi_Minh, and keeping both lets either ID
        // match "VN".
        tmpList.add("Asia/Saigon");
        zoneIdsByCountry.put("VN", new ArrayList<>(tmpList));
        tmpList.clear();
        //老挝
        tmpList.add("Asia/Vientiane");
        zoneIdsByCountry.put("LA", new ArrayList<>(tmpList));
        tmpList.clear();
        //缅甸
        tmpList.add("Asia/Rangoon");
        tmpList.add("Asia/Yangon");
        zoneIdsByCountry.put("MM", new ArrayList<>(tmpList));
        tmpList.clear();
        //柬埔寨
        tmpList.add("Asia/Phnom_Penh");
        zoneIdsByCountry.put("KH", new ArrayList<>(tmpList));
        tmpList.clear();
        //菲律宾
        tmpList.add("Asia/Manila");
        zoneIdsByCountry.put("PH", new ArrayList<>(tmpList));
        tmpList.clear();
        //新加坡
        tmpList.add("Asia/Singapore");
        zoneIdsByCountry.put("SG", new ArrayList<>(tmpList));
        tmpList.clear();
        //孟加拉国
        tmpList.add("Asia/Dhaka");
        zoneIdsByCountry.put("BD", new ArrayList<>(tmpList));
        tmpList.clear();
        //斯里兰卡
        tmpList.add("Asia/Colombo");
        zoneIdsByCountry.put("LK", new ArrayList<>(tmpList));
        tmpList.clear();
        //尼泊尔
        tmpList.add("Asia/Kathmandu");
        // Kathmandu and its alternate spelling Katmandu both match. The default below is
        // "Asia/Kathmandu".
        tmpList.add("Asia/Katmandu");
        zoneIdsByCountry.put("NP", new ArrayList<>(tmpList));
        tmpList.clear();
        //巴基斯坦
        tmpList.add("Asia/Karachi");
        zoneIdsByCountry.put("PK", new ArrayList<>(tmpList));
        tmpList.clear();
        //俄罗斯
        tmpList.add("Europe/Volgograd");
        tmpList.add("Europe/Ulyanovsk");
        tmpList.add("Europe/Saratov");
        tmpList.add("Europe/Samara");
        tmpList.add("Europe/Moscow");
        tmpList.add("Europe/Kaliningrad");
        tmpList.add("Europe/Astrakhan");
        tmpList.add("Asia/Yekaterinburg");
        tmpList.add("Asia/Yakutsk");
        tmpList.add("Asia/Vladivostok");
        tmpList.add("Asia/Tomsk");
        tmpList.add("Asia/Sakhalin");
        tmpList.add("Asia/Omsk");
        tmpList.add("Asia/Novosibirsk");
        tmpList.add("Asia/Novokuznetsk");
        tmpList.add("Asia/Krasnoyarsk");
        tmpList.add("Asia/Irkutsk");
        tmpList.add("Asia/Chita");
        tmpList.add("Asia/Barnaul");
        tmpList.add("Asia/Anadyr");
        tmpList.add("Asia/Kamchatka");
        tmpList.add("Asia/Magadan");
        zoneIdsByCountry.put("RU", new ArrayList<>(tmpList));
        tmpList.clear();

        //非洲
        // 肯尼亚
        tmpList.add("Africa/Nairobi");
        zoneIdsByCountry.put("KE", new ArrayList<>(tmpList));
        tmpList.clear();
        // 摩洛哥
        tmpList.add("Africa/Casablanca");
        zoneIdsByCountry.put("MA", new ArrayList<>(tmpList));
        tmpList.clear();

        //大洋洲
        // 澳大利亚
        tmpList.add("Australia/Brisbane");
        tmpList.add("Australia/Sydney");
        tmpList.add("Australia/Hobart");
        tmpList.add("Australia/Melbourne");
        tmpList.add("Australia/Adelaide");
        tmpList.add("Australia/Broken_Hill");
        tmpList.add("Australia/Perth");
        zoneIdsByCountry.put("AU", new ArrayList<>(tmpList));
        tmpList.clear();

        //欧洲
        //波兰
        tmpList.add("Europe/Warsaw");
        zoneIdsByCountry.put("PL", new ArrayList<>(tmpList));
        tmpList.clear();
        //乌克兰
        tmpList.add("Europe/Kiev");
        zoneIdsByCountry.put("UA", new ArrayList<>(tmpList));
        tmpList.clear();

        //其他
        //哈萨克斯坦
        tmpList.add("Asia/Almaty");
        tmpList.add("Asia/Qyzylorda");
        tmpList.add("Asia/Oral");
        tmpList.add("Asia/Aqtau");
        zoneIdsByCountry.put("KZ", new ArrayList<>(tmpList));
        tmpList.clear();


        //埃及
        tmpList.add("Africa/Cairo");
        zoneIdsByCountry.put("EG", new ArrayList<>(tmpList));
        tmpList.clear();
        //阿联酋
        tmpList.add("Asia/Dubai");
        zoneIdsByCountry.put("AE", new ArrayList<>(tmpList));
        tmpList.clear();
        //卡塔尔
        tmpList.add("Asia/Qatar");
        zoneIdsByCountry.put("QA", new ArrayList<>(tmpList));
        tmpList.clear();
        //沙特
        tmpList.add("Asia/Riyadh");
        zoneIdsByCountry.put("SA", new ArrayList<>(tmpList));
        tmpList.clear();
        // 布隆迪
        tmpList.add("Africa/Bujumbura");
        zoneIdsByCountry.put("BI", new ArrayList<>(tmpList));
        tmpList.clear();
        // 卢旺达
        tmpList.add("Africa/Kigali");
        zoneIdsByCountry.put("RW", new ArrayList<>(tmpList));
        tmpList.clear();
        // 坦桑尼亚
        tmpList.add("Africa/Dar_es_Salaam");
        zoneIdsByCountry.put("TZ", new ArrayList<>(tmpList));
        tmpList.clear();
        // 乌干达
        tmpList.add("Africa/Kampala");
        zoneIdsByCountry.put("UG", new ArrayList<>(tmpList));
        tmpList.clear();
        // 阿尔及利亚
        tmpList.add("Africa/Algiers");
        zoneIdsByCountry.put("DZ", new ArrayList<>(tmpList));
        tmpList.clear();
        // 塔吉克斯坦
        tmpList.add("Asia/Dushanbe");
        zoneIdsByCountry.put("TJ", new ArrayList<>(tmpList));
        tmpList.clear();
        // 新西兰
        tmpList.add("Pacific/Auckland");
        zoneIdsByCountry.put("NZ", new ArrayList<>(tmpList));
        tmpList.clear();
        // 吉尔吉斯斯坦
        tmpList.add("Asia/Bishkek");
        zoneIdsByCountry.put("KG", new ArrayList<>(tmpList));
        tmpList.clear();
        // 乌兹别克斯坦
        tmpList.add("Asia/Tashkent");
        zoneIdsByCountry.put("UZ", new ArrayList<>(tmpList));
        tmpList.clear();
        // 土库曼斯坦
        tmpList.add("Asia/Ashgabat");
        // Stored under "TM", the same code as the default for this zone below, so a "TM"
        // lookup in isZoneInCountry finds this list.
        zoneIdsByCountry.put("TM", new ArrayList<>(tmpList));
        // tmpList is not used after this point; it is local to the static block.
        tmpList.clear();

        //国家和地区的默认时区
        defaultZoneByCountry.put("CN", "Asia/Shanghai");//中国
        defaultZoneByCountry.put("HK", "Asia/Hong_Kong");//中国香港
        defaultZoneByCountry.put("MO", "Asia/Macau");//中国澳门
        defaultZoneByCountry.put("TW", "Asia/Taipei");//中国台湾

        defaultZoneByCountry.put("MN", "Asia/Ulaanbaatar");//蒙古

        defaultZoneByCountry.put("KP", "Asia/Pyongyang");//北朝鲜
        defaultZoneByCountry.put("JP", "Asia/Tokyo");//日本
        defaultZoneByCountry.put("KR", "Asia/Seoul");//南朝鲜

        defaultZoneByCountry.put("VN", "Asia/Ho_Chi_Minh");//越南
        defaultZoneByCountry.put("LA", "Asia/Vientiane");//老挝
        defaultZoneByCountry.put("KH", "Asia/Phnom_Penh");//柬埔寨
        // This default, "Asia/Rangoon", is one of the two IDs in the "MM" list.
        defaultZoneByCountry.put("MM", "Asia/Rangoon");//缅甸
        defaultZoneByCountry.put("TH", "Asia/Bangkok");//泰国

        defaultZoneByCountry.put("MY", "Asia/Kuala_Lumpur");//马来西亚
        defaultZoneByCountry.put("SG", "Asia/Singapore");//新加坡
        defaultZoneByCountry.put("PH", "Asia/Manila");//菲律宾
        // This default is the last of the four IDs in the "ID" list.
        defaultZoneByCountry.put("ID", "Asia/Jakarta");//印尼

        defaultZoneByCountry.put("TP", "Asia/Dili");//东帝汶
        defaultZoneByCountry.put("BN", "Asia/Bandar_Seri_Begawan");//文莱

        defaultZoneByCountry.put("KZ", "Asia/Almaty");//哈萨克斯坦
        defaultZoneByCountry.put("KG", "Asia/Bishkek");//吉尔吉斯斯坦
        defaultZoneByCountry.put("UZ", "Asia/Tashkent");//乌兹别克斯坦
        defaultZoneByCountry.put("TJ", "Asia/Dushanbe");//塔吉克斯坦
        defaultZoneByCountry.put("TM", "Asia/Ashgabat");//土库曼斯坦
        defaultZoneByCountry.put("AF", "Asia/Kabul");//阿富汗

        defaultZoneByCountry.put("PK", "Asia/Karachi");//巴基斯坦
        defaultZoneByCountry.put("NP", "Asia/Kathmandu");//尼泊尔
        defaultZoneByCountry.put("BT", "Asia/Thimphu");//不丹
        // The default for "IN" is the alias "Asia/Calcutta", not "Asia/Kolkata". Both are in the
        // "IN" list, so either one passes isZoneInCountry.
        defaultZoneByCountry.put("IN", "Asia/Calcutta");//印度
        defaultZoneByCountry.put("BD", "Asia/Dhaka");//孟加拉国
        defaultZoneByCountry.put("LK", "Asia/Colombo");//斯里兰卡
        defaultZoneByCountry.put("MV", "Indian/Maldives");//马尔代夫

        //中东,亚洲西部
        defaultZoneByCountry.put("IR", "Asia/Tehran");//伊朗
        defaultZoneByCountry.put("IQ", "Asia/Baghdad");//伊拉克
        defaultZoneByCountry.put("KW", "Asia/Kuwait");//科威特
        defaultZoneByCountry.put("SA", "Asia/Riyadh");//沙特
        defaultZoneByCountry.put("BH", "Asia/Bahrain");//巴林
        defaultZoneByCountry.put("QA", "Asia/Qatar");//卡塔尔
        defaultZoneByCountry.put("AE", "Asia/Dubai");//阿联酋、阿布扎比
        defaultZoneByCountry.put("OM", "Asia/Muscat");//阿曼
        defaultZoneByCountry.put("YE", "Asia/Aden");//也门
        defaultZoneByCountry.put("JO", "Asia/Amman");//约旦
        defaultZoneByCountry.put("IL", "Asia/Tel_Aviv");//以色列
        defaultZoneByCountry.put("SY", "Asia/Damascus");//叙利亚
        defaultZoneByCountry.put("LB", "Asia/Beirut");//黎巴嫩
        defaultZoneByCountry.put("CY", "Asia/Nicosia");//塞浦路斯
        defaultZoneByCountry.put("TR", "Europe/Istanbul");//土耳其
        defaultZoneByCountry.put("AZ", "Asia/Baku");//阿塞拜疆
        defaultZoneByCountry.put("GE", "Asia/Tbilisi");//格鲁吉亚
        defaultZoneByCountry.put("AM", "Asia/Yerevan");//亚美尼亚
        defaultZoneByCountry.put("PS", "Asia/Jerusalem");//巴勒斯坦

        //非洲北、西
        defaultZoneByCountry.put("MR", "Africa/Nouakchott");//毛里塔尼亚
        defaultZoneByCountry.put("SN", "Africa/Dakar");//塞内加尔
        defaultZoneByCountry.put("GM", "Africa/Banjul");//冈比亚
        defaultZoneByCountry.put("ML", "Africa/Bamako");//马里
        defaultZoneByCountry.put("BF", "Africa/Ouagadougou");//布基纳法索
        defaultZoneByCountry.put("CV", "Atlantic/Cape_Verde");//佛得角
        defaultZoneByCountry.put("GW", "Africa/Bissau");//几内亚比绍
        defaultZoneByCountry.put("GN", "Africa/Conakry");//几内亚
        defaultZoneByCountry.put("SL", "Africa/Freetown");//塞拉利昂
        defaultZoneByCountry.put("LR", "Africa/Monrovia");//利比里亚
        defaultZoneByCountry.put("GH", "Africa/Accra");//加纳
        defaultZoneByCountry.put("TG", "Africa/Lome");//多哥
        defaultZoneByCountry.put("BJ", "Africa/Porto-Novo");//贝宁
        defaultZoneByCountry.put("NE", "Africa/Niamey");//尼日尔
        defaultZoneByCountry.put("NG", "Africa/Lagos");//尼日利亚
        defaultZoneByCountry.put("CM", "Africa/Douala");//喀麦隆
        defaultZoneByCountry.put("GQ", "Africa/Malabo");//赤道几内亚
        defaultZoneByCountry.put("TD", "Africa/Ndjamena");//乍得
        defaultZoneByCountry.put("CF", "Africa/Bangui");//中非共和国
        defaultZoneByCountry.put("GA", "Africa/Libreville");//加蓬
        defaultZoneByCountry.put("CG", "Africa/Brazzaville");//刚果布
        // Africa/Kinshasa is stored only under "ZR", so a lookup with any other code finds nothing
        // for it.
        defaultZoneByCountry.put("ZR", "Africa/Kinshasa");//刚果金
        // This key starts with a dot and is lower case, so only the exact string ".st" returns
        // Africa/Sao_Tome; "ST" returns null.
        defaultZoneByCountry.put(".st", "Africa/Sao_Tome");//圣多美和普林西比
        defaultZoneByCountry.put("AO", "Africa/Luanda");//安哥拉

        //东非、东南非
        defaultZoneByCountry.put("ET", "Africa/Addis_Ababa");//埃塞俄比亚
        defaultZoneByCountry.put("DJ", "Africa/Djibouti");//吉布提
        defaultZoneByCountry.put("SO", "Africa/Mogadishu");//索马里
        defaultZoneByCountry.put("KE", "Africa/Nairobi");//肯尼亚
        defaultZoneByCountry.put("UG", "Africa/Kampala");//乌干达
        defaultZoneByCountry.put("TZ", "Africa/Dar_es_Salaam");//坦桑尼亚
        defaultZoneByCountry.put("RW", "Africa/Kigali");//卢旺达
        defaultZoneByCountry.put("BI", "Africa/Bujumbura");//布隆迪
        defaultZoneByCountry.put("MZ", "Africa/Maputo");//莫桑比克
        defaultZoneByCountry.put("MG", "Africa/Antananarivo");//马达加斯加
        defaultZoneByCountry.put("ZM", "Africa/Lusaka");//赞比亚
        defaultZoneByCountry.put("ZW", "Africa/Harare");//津巴布韦

        defaultZoneByCountry.put("BW", "Africa/Gaborone");//博茨瓦纳
        defaultZoneByCountry.put("NA", "Africa/Windhoek");//纳米比亚
        defaultZoneByCountry.put("ZA", "Africa/Johannesburg");//南非
        defaultZoneByCountry.put("LS", "Africa/Maseru");//莱索托
        defaultZoneByCountry.put("SZ", "Africa/Mbabane");//斯威士兰

        //北非
        defaultZoneByCountry.put("EG", "Africa/Cairo");//埃及
        defaultZoneByCountry.put("SD", "Africa/Khartoum");//苏丹
        defaultZoneByCountry.put("LY", "Africa/Tripoli");//利比亚
        defaultZoneByCountry.put("TN", "Africa/Tunis");//突尼斯
        defaultZoneByCountry.put("DZ", "Africa/Algiers");//阿尔及利亚
        defaultZoneByCountry.put("MA", "Africa/Casablanca");//摩洛哥

        //北欧
        defaultZoneByCountry.put("IS", "Atlantic/Reykjavik");//冰岛
        // Both "dk" and "DK" map to Copenhagen, so either case finds it. For most other codes only
        // the upper-case form is stored.
        defaultZoneByCountry.put("dk", "Europe/Copenhagen");//丹麦
        defaultZoneByCountry.put("DK", "Europe/Copenhagen");//丹麦
        defaultZoneByCountry.put("NO", "Europe/Oslo");//挪威
        defaultZoneByCountry.put("SE", "Europe/Stockholm");//瑞典
        defaultZoneByCountry.put("FI", "Europe/Helsinki");//芬兰
        defaultZoneByCountry.put("EE", "Europe/Tallinn");//爱沙尼亚
        defaultZoneByCountry.put("LV", "Europe/Riga");//拉脱维亚
        defaultZoneByCountry.put("LT", "Europe/Vilnius");//立陶宛

        //西欧
        defaultZoneByCountry.put("IE", "Europe/Dublin");//爱尔兰
        defaultZoneByCountry.put(".uk", "Europe/London");//英国
        // Europe/London is reachable only through ".uk" and "UK"; a lookup with "GB" returns null.
        defaultZoneByCountry.put("UK", "Europe/London");//英国
        defaultZoneByCountry.put("FR", "Europe/Paris");//法国
        // France, the Netherlands and Belgium each have a plain key and a dotted lower-case key,
        // and both keys give the same zone.
        defaultZoneByCountry.put(".fr", "Europe/Paris");//法国
        defaultZoneByCountry.put("NL", "Europe/Amsterdam");//荷兰
        defaultZoneByCountry.put(".nl", "Europe/Amsterdam");//荷兰
        defaultZoneByCountry.put("BE", "Europe/Brussels");//比利时
        defaultZoneByCountry.put(".be", "Europe/Brussels");//比利时
        defaultZoneByCountry.put("LU", "Europe/Luxembourg");//卢森堡
        defaultZoneByCountry.put("DE", "Europe/Berlin");//德国
        defaultZoneByCountry.put("AT", "Europe/Vienna");//奥地利
        defaultZoneByCountry.put("CH", "Europe/Zurich");//瑞士
        defaultZoneByCountry.put("LI", "Europe/Vaduz");//列支敦士登
        defaultZoneByCountry.put("PT", "Europe/Lisbon");//葡萄牙
        defaultZoneByCountry.put("ES", "Europe/Madrid");//西班牙
        defaultZoneByCountry.put("AD", "Europe/Andorra");//安道尔
        defaultZoneByCountry.put("MC", "Europe/Monaco");//摩纳哥
        defaultZoneByCountry.put("IT", "Europe/Rome");//意大利
        defaultZoneByCountry.put("VA", "Europe/Vatican");//教皇国
        defaultZoneByCountry.put("MT", "Europe/Valletta");//马耳他
        defaultZoneByCountry.put("SM", "Europe/San_Marino");//圣马力诺

        //欧洲俄罗斯及周边
        defaultZoneByCountry.put("GR", "Europe/Athens");//希腊
        defaultZoneByCountry.put("RU", "Europe/Moscow");//俄罗斯
        defaultZoneByCountry.put("BY", "Europe/Minsk");//白俄罗斯
        defaultZoneByCountry.put("UA", "Europe/Kiev");//乌克兰
        defaultZoneByCountry.put("PL", "Europe/Warsaw");//波兰
        defaultZoneByCountry.put("CZ", "Europe/Prague");//捷克
        defaultZoneByCountry.put("SK", "Europe/Bratislava");//斯洛伐克
        defaultZoneByCountry.put("HU", "Europe/Budapest");//匈牙利
        defaultZoneByCountry.put("SI", "Europe/Ljubljana");//斯洛文尼亚
        defaultZoneByCountry.put("BA", "Europe/Sarajevo");//波斯尼亚和黑塞哥维那
        // "SRB", "RS" and the later "YU" all map to Europe/Belgrade, so three keys share one
        // value.
        defaultZoneByCountry.put("SRB", "Europe/Belgrade");//塞尔维亚
        defaultZoneByCountry.put("RS", "Europe/Belgrade");//塞尔维亚
        defaultZoneByCountry.put("MKD", "Europe/Skopje");//北马其顿
        // "YK" is the only key that maps to Europe/Pristina.
        defaultZoneByCountry.put("YK", "Europe/Pristina");//科索沃
        defaultZoneByCountry.put("HR", "Europe/Zagreb");//克罗地亚
        defaultZoneByCountry.put("YU", "Europe/Belgrade");//南斯拉夫
        // Only the exact ".me" returns Europe/Podgorica; "ME" returns null.
        defaultZoneByCountry.put(".me", "Europe/Podgorica");//黑山
        defaultZoneByCountry.put("AL", "Europe/Tirana");//阿尔巴尼亚
        defaultZoneByCountry.put("RO", "Europe/Bucharest");//罗马尼亚
        defaultZoneByCountry.put("BG", "Europe/Sofia");//保加利亚
        defaultZoneByCountry.put("MD", "Europe/Kishinev");//摩尔多瓦

        //大洋洲及周边岛国
        defaultZoneByCountry.put("AU", "Australia/Sydney");//澳大利亚
        defaultZoneByCountry.put("NZ", "Pacific/Auckland");//新西兰
        defaultZoneByCountry.put("PG", "Pacific/Port_Moresby");//巴布亚新几内亚
        defaultZoneByCountry.put("KI", "Pacific/Tarawa");//基里巴斯
        defaultZoneByCountry.put("MH", "Pacific/Majuro");//马绍尔群岛
        // Both "PLW" and "PW" give Pacific/Palau.
        defaultZoneByCountry.put("PLW", "Pacific/Palau");//帕劳
        defaultZoneByCountry.put("PW", "Pacific/Palau");//帕劳
        defaultZoneByCountry.put("GU", "Pacific/Guam");//关岛
        defaultZoneByCountry.put("WS", "Pacific/Apia");//萨摩亚
        defaultZoneByCountry.put("TV", "Pacific/Funafuti");//图瓦卢

        //北美
        defaultZoneByCountry.put("GL", "America/Godthab");//格林兰
        // Each code has a single default even when its country has several zones. "CA" gives
        // America/Toronto and "US" gives America/New_York, and neither code has a list, so
        // isZoneInCountry returns false for every zone with them.
        defaultZoneByCountry.put("CA", "America/Toronto");//加拿大

        defaultZoneByCountry.put("US", "America/New_York");//美国
        defaultZoneByCountry.put("MX", "America/Mexico_City");//墨西哥
        defaultZoneByCountry.put("GT", "America/Guatemala");//危地马拉
        defaultZoneByCountry.put("BZ", "America/Belize");//伯利兹
        defaultZoneByCountry.put("SV", "America/El_Salvador");//萨尔瓦多
        defaultZoneByCountry.put("HN", "America/Tegucigalpa");//洪都拉斯
        // The value is a plain zone ID; a caller comparing it with equals() must
        // use the same string.
        defaultZoneByCountry.put("NI", "America/Managua");//尼加拉瓜
        defaultZoneByCountry.put("CR", "America/Costa_Rica");//哥斯达黎加
        defaultZoneByCountry.put("PA", "America/Panama");//巴拿马

        //北美、中美及加勃比海岛国
        defaultZoneByCountry.put("BS", "America/Nassau");//巴哈马
        defaultZoneByCountry.put("CU", "America/Havana");//古巴
        defaultZoneByCountry.put("JM", "America/Jamaica");//牙买加
        defaultZoneByCountry.put("HT", "America/Port-au-Prince");//海地
        defaultZoneByCountry.put("PR", "America/Puerto_Rico");//波多黎各
        defaultZoneByCountry.put("BB", "America/Barbados");//巴巴多斯
        defaultZoneByCountry.put("DO", "America/Santo_Domingo");//多米尼加共和国
        defaultZoneByCountry.put("TT", "America/Port_of_Spain");//特立尼达和多巴哥

        //南美
        defaultZoneByCountry.put("AR", "America/Argentina/Buenos_Aires");//阿根廷
        defaultZoneByCountry.put("CO", "America/Bogota");//哥伦比亚
        defaultZoneByCountry.put("EC", "America/Guayaquil");//厄瓜多尔
        defaultZoneByCountry.put("VE", "America/Caracas");//委内瑞拉
        defaultZoneByCountry.put("GY", "America/Guyana");//圭亚那
        defaultZoneByCountry.put("SR", "America/Paramaribo");//苏里南
        defaultZoneByCountry.put("PE", "America/Lima");//秘鲁
        defaultZoneByCountry.put("BO", "America/La_Paz");//玻利维亚
        defaultZoneByCountry.put("PY", "America/Asuncion");//巴拉圭
        defaultZoneByCountry.put("BR", "America/Sao_Paulo");//巴西
        defaultZoneByCountry.put("UY", "America/Montevideo");//乌拉圭
        defaultZoneByCountry.put("CL", "America/Santiago");//智利
    }

    /**
     * 判断输入的时区首都是否和国家码相对应
     */
    public static boolean isZoneInCountry(String timezoneId, String countryCode) {
        String msg;
        // A null or empty zone ID fails at once, before any map lookup.
        if (TextUtils.isEmpty(timezoneId)) {
            msg = "input timezoneId isEmpty,return false!";
        } else {
            // A null or unknown countryCode gives null here, since HashMap accepts a null key. The
            // next check turns that null into false.
            List<String> capitalList = zoneIdsByCountry.get(countryCode);

            // A missing list and an empty list are handled the same way: the method logs and
            // returns false.
            if (capitalList == null || capitalList.size() == 0) {
                msg = "timezoneIds == null || timezoneIds.size() == 0,return false!";
            } else {
                // This is a linear scan with case-sensitive equals, and the first match logs and
                // returns. For example, ("Asia/Saigon", "VN") passes Ho_Chi_Minh and Bangkok, then
                // matches Saigon and returns true; "asia/saigon" matches nothing.
                for (String capital : capitalList) {
                    if (timezoneId.equals(capital)) {
                        Logger.logDevDebug("DefaultCountryTimezone", "timezoneIds (" + timezoneId + ")matched,return true!");
                        return true;
                    }
                }
                msg = "timezoneIds (" + timezoneId + ")no matched,return false!";
            }
        }

        // Each false path only sets msg, so this one log call covers all three cases.
        Logger.logDevDebug("DefaultCountryTimezone", msg);
        return false;
    }

    /**
     * 获取某国家对应的时区Id
     *
     * @param countryCode 国家编写码
     */
    public static String getDefaultTimezone(String countryCode) {
        // This is a plain map read. It returns null for a code with no entry, for a null code, or
        // for a different letter case: "US" gives "America/New_York" but "us" gives null. Callers
        // must handle null.
        return defaultZoneByCountry.get(countryCode);
    }
}
