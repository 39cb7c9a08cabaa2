/*
 * Normalises image URLs with static helpers. cleanUrl fixes a single string, cleanUrls applies it
 * to a list and drops blanks and repeats, and cleanImages puts the featured image in front before
 * cleaning the list the same way.
 */
package com.priribex.carrental.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Tidies image URLs taken from feeds and scraped pages.
 */
public final class UrlSanitizer {

    private UrlSanitizer() {
    }

    /** Trims, drops surrounding quotes and turns JSON's escaped slashes back into slashes; null stays null. */
    public static String cleanUrl(String url) {
        if (url == null) return null;
        String cleaned = url.trim();
        // Loops so that nested quoting unwraps fully, e.g. "'a.png'" becomes a.png. The length
        // check leaves a lone quote character as it is, while a bare pair of quotes becomes empty
        // and is dropped later by cleanUrls.
        while (cleaned.length() >= 2 && (cleaned.startsWith("\"") && cleaned.endsWith("\"")
                || cleaned.startsWith("'") && cleaned.endsWith("'"))) {
            cleaned = cleaned.substring(1, cleaned.length() - 1).trim();
        }
        return cleaned.replace("\\/", "/");
    }

    /** Cleans each URL, leaving out empty ones and repeats; null stays null. */
    public static List<String> cleanUrls(List<String> urls) {
        if (urls == null) return null;
        return urls.stream()
                .map(UrlSanitizer::cleanUrl)
                .filter(Objects::nonNull)
                .filter(u -> !u.isEmpty())
                .distinct()
                .toList();
    }

    /** The featured image, then the other images, cleaned as cleanUrls does; never null. */
    public static List<String> cleanImages(String featuredImage, List<String> images) {
        List<String> all = new ArrayList<>();
        // A null featured image is added too and then removed by the null filter. A present one
        // stays first because distinct keeps first occurrences.
        all.add(featuredImage);
        if (images != null) all.addAll(images);
        return cleanUrls(all);
    }
}
