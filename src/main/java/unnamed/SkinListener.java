package unnamed;

/**
 * Told by SkinManager while a skin loads.
 */
public interface SkinListener {

    void startloadSkin();

    void loadSkinSuccess();

    void loadSkinFail();
}
