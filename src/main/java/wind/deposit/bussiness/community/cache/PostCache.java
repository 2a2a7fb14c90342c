package wind.deposit.bussiness.community.cache;

import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.assets.callback.ResultCallback;
import app.session2.SessionManager;
import wind.deposit.bussiness.community.bo.WindSnsBo;
import wind.deposit.bussiness.community.bo.base.SnsResult;
import wind.deposit.bussiness.community.bo.handler.ISnsListener;
import wind.deposit.bussiness.community.bo.model.SendPostResp;
import wind.deposit.bussiness.community.model.QuestNewsResp;
import wind.deposit.bussiness.community.model.UpLoaderImage;
import wind.deposit.bussiness.community.util.AnonymousNameHelper;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/**
 * Posts on their way to the server. A sent post shows at the head of "my posts" until its answer
 * comes; the callback then gets the server's post and, as tag, the local image paths.
 */
public final class PostCache {
    private static final PostCache INSTANCE = new PostCache();

    private final List<QuestNewsResp> posts = new ArrayList<QuestNewsResp>();
    private final WindSnsBo snsBo = new WindSnsBo();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PostCache() {
    }

    public static PostCache getInstance() {
        return INSTANCE;
    }

    /** A copy of the posts still being sent, newest first. */
    public synchronized List<QuestNewsResp> getPosts() {
        return new ArrayList<QuestNewsResp>(posts);
    }

    public void addPost(String title, String content, final ArrayList<String> imagePaths, final ResultCallback callback) {
        final QuestNewsResp post = new QuestNewsResp();
        post.content = content;
        post.postTime = System.currentTimeMillis();
        post.userName = AnonymousNameHelper.getAnonymousName();
        UserInfo user = SessionManager.getInstance().getUserInfo();
        if (user != null) {
            post.userId = String.valueOf(user.getAccountID());
            post.protrait = user.photohttp;
        }
        synchronized (this) {
            posts.add(0, post);
        }
        final ArrayList<String> paths = new ArrayList<String>(imagePaths);
        List<UpLoaderImage> images = new ArrayList<UpLoaderImage>();
        for (String path : paths) {
            UpLoaderImage image = new UpLoaderImage();
            image.localPath = path;
            image.name = new File(path).getName();
            images.add(image);
        }
        snsBo.reqSnsSendPost(content, title, images, new ISnsListener<SendPostResp>() {
            @Override
            public void onResult(final String code, final String message, int nextStep, final SnsResult<SendPostResp> result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PostCache.this) {
                            posts.remove(post);
                        }
                        if (result != null && result.opRt && result.data != null && result.data.result != null
                                && !result.data.result.isEmpty()) {
                            callback.onSuccess(result.data.result.get(0), 0, paths);
                        } else {
                            callback.onError(code, result != null ? result.retMessage : message, 0, paths);
                        }
                    }
                });
            }
        });
    }

    /** Puts each local picture into the image disk cache under the address the server gave it. */
    public void cacheImages(QuestNewsResp post, List<String> localPaths) {
        if (!ImageLoader.getInstance().isInited() || localPaths == null) {
            return;
        }
        for (int i = 0; i < post.images.length && i < localPaths.size(); i++) {
            try {
                InputStream in = new FileInputStream(localPaths.get(i));
                try {
                    ImageLoader.getInstance().getDiskCache().save(post.images[i].smallPicAdd, in, null);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
