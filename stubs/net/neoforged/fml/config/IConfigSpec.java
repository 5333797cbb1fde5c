// Stand-in for FML's IConfigSpec (net.neoforged.fml.config.IConfigSpec): a config's values, corrected against and then read from the loaded file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    boolean correct(CommentedConfig config);

    void acceptConfig(CommentedConfig config);
}
