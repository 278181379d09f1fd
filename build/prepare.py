#!/usr/bin/env python3
"""Build step run by Maven at generate-sources.

1. Unpacks each AAR that dependency:build-classpath listed (target/aars-main.txt, target/aars-test.txt)
   under target/aars/NAME and puts its classes.jar and libs/*.jar contents into target/classes
   (main AARs) or target/test-classes (test-only AARs).
2. Rewrites the three things aapt v1 can't read in the unpacked AAR resources.
3. Links src/main/res and the AAR resources with Debian's aapt v1 into R.java (for the app, each AAR
   package and each foreign R package the built sources import) and target/resources.ap_.
4. Writes Robolectric's test_config.properties.
"""
import os
import re
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "android.yoctsxi.axkc"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def read_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    with open(path) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]


def extract_jar(data_or_path, dest):
    with zipfile.ZipFile(data_or_path) as z:
        for info in z.infolist():
            # Kotlin finds an AAR's top-level declarations (lifecycleScope, viewModelScope) through
            # its META-INF/*.kotlin_module, so those are kept.
            if info.is_dir() or (info.filename.startswith("META-INF/")
                                 and not info.filename.endswith(".kotlin_module")):
                continue
            z.extract(info, dest)


def rewrite_res(res_dir):
    for root, _, files in os.walk(res_dir):
        values = os.path.basename(root).startswith("values")
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if values:
                new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
                new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(TARGET, "aars", name)
    stamp = os.path.join(dest, ".unpacked")
    if not os.path.exists(stamp):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            rewrite_res(res)
        open(stamp, "w").close()
    cstamp = os.path.join(classes_dir, ".aar-" + name)
    if not os.path.exists(cstamp):
        os.makedirs(classes_dir, exist_ok=True)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                extract_jar(jar, classes_dir)
        open(cstamp, "w").close()
    return dest


def manifest_package(aar_dir):
    path = os.path.join(aar_dir, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    with open(path, encoding="utf-8") as f:
        m = re.search(r'package="([^"]+)"', f.read())
    return m.group(1) if m else None


def foreign_r_packages():
    found = set()
    pattern = re.compile(r"\bimport\s+([\w.]+)\.R\s*(?:;|$)|\b((?:[a-z_]\w*\.)+[a-z_]\w*)\.R\.[a-z]", re.M)
    for top in (os.path.join(BASE, "src", "main", "java"), os.path.join(BASE, "stubs")):
        for root, _, files in os.walk(top):
            for name in files:
                if name.endswith((".java", ".kt")):
                    with open(os.path.join(root, name), encoding="utf-8", errors="replace") as f:
                        for m in pattern.finditer(f.read()):
                            pkg = m.group(1) or m.group(2)
                            if pkg and pkg != "android" and not pkg.startswith("android.R"):
                                found.add(pkg)
    return found


def main():
    main_aars = read_list("aars-main.txt")
    test_aars = [a for a in read_list("aars-test.txt") if a not in main_aars]
    res_dirs, packages = [], []
    for aar in main_aars:
        d = unpack(aar, os.path.join(TARGET, "classes"))
        if os.path.isdir(os.path.join(d, "res")):
            res_dirs.append(os.path.join(d, "res"))
        pkg = manifest_package(d)
        if pkg and pkg not in packages and pkg != APP_PACKAGE:
            packages.append(pkg)
    for aar in test_aars:
        unpack(aar, os.path.join(TARGET, "test-classes"))
    for pkg in sorted(foreign_r_packages()):
        if pkg not in packages and pkg != APP_PACKAGE:
            packages.append(pkg)

    rgen = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(rgen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(BASE, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", rgen, "-F", os.path.join(TARGET, "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit("aapt failed")

    config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
