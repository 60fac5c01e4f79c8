// Stand-in for an emoji2 loader runnable; library internal that no job reaches; compiles only.
package app.emoji;

public interface EmojiLoader {
    void load();
}
