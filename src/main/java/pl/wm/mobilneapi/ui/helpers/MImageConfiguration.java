package pl.wm.mobilneapi.ui.helpers;

import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;

/**
 * The image loader's configuration and display options, under their mobilneapi name: see WMImageConfiguration.
 */
public class MImageConfiguration extends WMImageConfiguration {
}
