/*
 * Builds, once when the class loads, a static list of twenty sample ShareSNS posts. Each post has
 * the same topic and counts, text numbered by its index and an image URL picked at random from
 * imgValues.
 */
package com.belsavex.ehome.test;

import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnsTestBuilder {
    public static List<ShareSNS> shareSNSs;

    static {

        Random random = new Random();
        shareSNSs = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            if (i % 2 == 0) {

            }
            ShareSNS shareSNS = new ShareSNS();
            shareSNS.setTopic("示例公司");
            MLogUtil.dLogPrint("热度",random.nextBoolean());
            shareSNS.setIsCollect("0");
            shareSNS.setClickCount("34");

            shareSNS.setContent("示例公司 中午管饭 随便吃 不要钱第" + i);
            // nextInt(size) gives an index from 0 to size minus one, so imgloca must hold at least
            // one entry or nextInt throws.
            shareSNS.setTimg(imgValues.imgloca.get(random.nextInt(imgValues.imgloca.size())));
            shareSNSs.add(shareSNS);
        }
    }
}
