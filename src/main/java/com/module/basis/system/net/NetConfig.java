/*
 * Loads the certificate files shipped in the app's assets certificates folder into memory and
 * hands out copies of the list. read() rebuilds the cached list on every call, and
 * getCertificatesData returns a snapshot of whatever the last read left behind. Both are
 * synchronized on the class, so a reader never sees a half-filled list. Nothing is loaded until
 * read() is called at least once.
 */
package com.module.basis.system.net;

import android.content.res.AssetManager;

import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地网络配置：assets/certificates 目录下随应用发布的证书（.cer/.crt/.pem），
 * 供 HTTPS 校验服务器证书使用
 */
public class NetConfig {

    private static final String CERTIFICATE_DIR = "certificates";

    private static final List<byte[]> sCertificates = new ArrayList<>();

    private NetConfig() {
    }

    /**
     * 重新读取证书
     */
    public static synchronized void read() {
        // Cleared first so that a failed or empty read leaves no certificates from an earlier run.
        sCertificates.clear();
        AssetManager assets = UIUtils.getContext().getAssets();
        try {
            String[] names = assets.list(CERTIFICATE_DIR);
            if (names == null) {
                return;
            }
            for (String name : names) {
                String lower = name.toLowerCase();
                // The suffix check is case-insensitive, so SERVER.CRT is loaded too; other files
                // in the folder are skipped.
                if (lower.endsWith(".cer") || lower.endsWith(".crt") || lower.endsWith(".pem")) {
                    sCertificates.add(readAll(assets.open(CERTIFICATE_DIR + "/" + name)));
                }
            }
        } catch (IOException e) {
            // An IOException on one file ends the loop: certificates added before it are kept and
            // the remaining files are not read.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 最近一次 read() 读到的证书内容
     */
    public static synchronized List<byte[]> getCertificatesData() {
        // A new list is returned so callers cannot change the cache, but the byte arrays inside
        // are the same objects.
        return new ArrayList<>(sCertificates);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed in finally so it is released even when a read fails partway.
            in.close();
        }
    }
}
