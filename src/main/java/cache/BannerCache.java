package cache;

import com.talnetra.model.BannerModel;
import com.talnetra.model.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/** The banners of the last home reply and the rows of the last history reply. */
public class BannerCache {
    public static List<BannerModel> BANNERS = new ArrayList<>();
    public static List<HistoryBean> historyList = new ArrayList<>();
}
