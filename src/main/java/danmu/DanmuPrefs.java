/*
 * Persists the list of comment strings as one JSON array string under a single key in the private
 * SharedPreferences file "app_prefs_danmu". When nothing usable is stored, it falls back to the
 * built-in texts list. save writes the array, clear writes an empty string, and load parses the
 * string back. After clear, load returns texts because an empty string counts as nothing stored.
 * Writes go through apply, so they are queued asynchronously rather than confirmed when the call
 * returns.
 */
package danmu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class DanmuPrefs {

    /**
     * Shared by clear, save and load, so renaming it orphans any previously saved list.
     */
    private static final String KEY_BLESSINGS = "blessings_danmu";

    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_prefs_danmu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores an empty string rather than removing the key, and load treats empty and missing
        // the same way.
        editor.putString(KEY_BLESSINGS, "");
        editor.apply();
    }

    public static void save(Context context, String[] blessings) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_prefs_danmu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONArray jsonArray = new JSONArray();
        // An empty input array saves as "[]". load parses that but then replaces it with texts
        // because its length is zero.
        for (String blessing : blessings) jsonArray.put(blessing);
        String json = jsonArray.toString();
        editor.putString(KEY_BLESSINGS, json);
        editor.apply();
    }

    public static String[] load(Context context) {
        String[] blessings;
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_prefs_danmu", Context.MODE_PRIVATE);
        String savedBlessings = sharedPreferences.getString(KEY_BLESSINGS, null);
        if (TextUtils.isEmpty(savedBlessings)) {
            // Returns the shared static array itself, so a caller that edits an element changes
            // the defaults for every later load.
            blessings = texts;
        } else {
            try {
                JSONArray jsonArray = new JSONArray(savedBlessings);
                int length = jsonArray.length();;
                blessings = new String[length];
                for (int i = 0; i < length; i++)
                    blessings[i] = jsonArray.getString(i);
                // A stored "[]" parses to length 0, and the empty result is discarded, so an empty
                // saved list still yields the defaults.
                if (length <= 0) blessings = texts;
            } catch (JSONException e) {
                e.printStackTrace();
                blessings = texts;
            }
        }
        return blessings;
    }

    /**
     * This default list is returned whenever nothing usable is stored. It is public and non-final,
     * so other code can replace or modify it and change what load falls back to.
     */
    public static String[] texts = {
            "这剧情反转比我妈突然查岗还猝不及防",
            "主角光环亮到我需要戴墨镜观看",
            "反派的智商是不是被编剧偷偷打了折",
            "这台词尬得我脚趾抠出三室一厅",
            "求问主角的头发用的什么牌子洗发水，也太丝滑了",
            "配角比主角还抢戏，建议直接改剧本",
            "此处应有 BGM，导演快加经费",
            "这特效五毛不能再多了，多一分都是浪费",
            "演员的眼神戏绝了，我都看哭了（假的）",
            "弹幕大军在哪里，让我看到你们的双手",
            "等更新的日子比等快递还煎熬",
            "刚吃完晚饭来看，差点笑喷饭",
            "这剧情我早就猜到了，不愧是我",
            "主角这操作，我直呼好家伙",
            "反派坏得这么纯粹，也是一种天赋",
            "建议没看过前几集的朋友，先补补课再来看",
            "这画面美到可以直接截图当壁纸",
            "演员的台词功底也太好了吧，听着真舒服",
            "弹幕别刷太快，我眼睛快跟不上了",
            "这剧情比过山车还刺激，心脏有点受不了",
            "求主角同款衣服链接，太好看了",
            "配角的表情包已经在我手机里存好了",
            "这剧情逻辑呢？难道是我漏看了什么",
            "主角一出场，整个屏幕都亮了",
            "反派的下场太解气了，大快人心",
            "等了这么久，终于等到名场面了",
            "这台词写得也太真实了，戳中我了",
            "演员的哭戏太有感染力了，我也跟着哭了",
            "弹幕里的人才也太多了吧，评论比剧情还精彩",
            "这剧情发展有点慢，快进又怕错过重点",
            "主角的演技进步也太大了，刮目相看",
            "反派的妆容有点吓人，晚上不敢独自看了",
            "这剧情太上头了，根本停不下来",
            "求问这剧的取景地在哪里，想去打卡",
            "配角的戏份能不能再多一点，看不够",
            "这台词太搞笑了，我已经重复听了三遍",
            "演员的服装造型太符合角色了，好评",
            "弹幕别剧透啊，给没看过的人留点悬念",
            "这剧情太虐了，我的眼泪不值钱",
            "主角的眼神里全是戏，太会演了",
            "反派的台词太有气势了，有点被震撼到",
            "这特效虽然一般，但剧情还不错",
            "等更新等到花都谢了，能不能快点",
            "主角这运气也太好了吧，羡慕了",
            "配角的演技也在线，没拖后腿",
            "这剧情有点狗血，但我喜欢看",
            "弹幕里的梗也太多了，笑不活了",
            "这台词太经典了，我要记下来",
            "演员的表情管理满分，没崩",
            "等更新的日子太难熬了，求剧透一点点",
            "主角这性格我太喜欢了，直爽",
            "反派的智商偶尔在线，有点意外",
            "这剧情节奏把握得很好，不拖沓",
            "求主角同款口红色号，太显白了",
            "配角的人设也很讨喜，圈粉了",
            "这台词太扎心了，说到我心坎里了",
            "弹幕别吵架啊，好好看剧不行吗",
            "这剧情太甜了，我的姨母笑停不下来",
            "主角的 CP 感也太强了吧，锁死",
            "反派的下场有点惨，突然有点同情",
            "等更新等到我都快忘了前面的剧情了",
            "主角这操作有点迷惑，没看懂",
            "配角的台词也很有梗，太可爱了",
            "这剧情有点烧脑，需要好好捋一捋",
            "求问这剧的原著小说叫什么，想去看",
            "弹幕里的大神也太多了，分析得头头是道",
            "这台词太搞笑了，我要分享给朋友",
            "演员的身材也太好了吧，羡慕",
            "等更新等到我都快放弃了，又更新了",
            "主角这颜值太能打了，怎么看都好看",
            "反派的造型有点丑，不忍直视",
            "这剧情太感人了，我哭了好久",
            "主角的声音也太好听了，治愈",
            "配角的戏份有点少，不够看",
            "这台词太有道理了，值得深思",
            "弹幕里的剧透党能不能走开，烦人",
            "这剧情太刺激了，我不敢快进",
            "主角这勇气太可嘉了，佩服",
            "反派的手段有点狠，看得我有点害怕",
            "等更新等到我都快没耐心了",
            "主角这决策太明智了，没选错",
            "配角的演技比主角还好，有点意外",
            "这剧情有点平淡，但很真实",
            "求主角同款鞋子，太好看了",
            "弹幕里的讨论也太热烈了吧，好热闹",
            "这台词太逗了，我笑出了声",
            "演员的敬业精神值得称赞，辛苦了",
            "等更新等到我都快成望夫石了",
            "主角这经历太惨了，心疼",
            "反派的智商一直不在线，有点无语",
            "这剧情太精彩了，没白等这么久",
    };
}
