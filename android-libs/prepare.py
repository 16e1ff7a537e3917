#!/usr/bin/env python3
"""Unpacks the copied AARs and makes what the app module compiles and Robolectric loads.

target/android-libs.jar   every AAR's classes (services files joined) plus R for the app and for
                          each library package, made by Debian's aapt
target/resources.ap_      the app's and the libraries' resources, which Robolectric loads
"""
import glob, os, re, shutil, subprocess, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
APP = os.path.dirname(HERE)
OUT = os.path.join(HERE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# src/main/java holds the photoeditor library's R with pinned ids (res/values/public.xml keeps them).
OWN_R = {"ja.burhanrashid52.photoeditor", "com.garnodor.mobile.zipline"}
# android:lStar is newer than the framework table aapt reads; androidx.core reads its index.
LSTAR = 0x01010647


def unpack():
    res_dirs, packages, jars = [], [], []
    for aar in sorted(glob.glob(os.path.join(OUT, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    target = os.path.join(OUT, "jars", name + "-" + os.path.basename(entry))
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(z.read(entry))
                    jars.append(target)
                elif entry.startswith("res/") and not entry.endswith("/"):
                    target = os.path.join(OUT, "res", name, entry)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    data = z.read(entry)
                    if entry.endswith(".xml"):
                        text = data.decode("utf-8")
                        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                        text = re.sub(r'\s+android:lStar="[^"]*"|<attr name="android:lStar"\s*/>', "", text)
                        data = text.encode("utf-8")
                    with open(target, "wb") as f:
                        f.write(data)
            if any(e.startswith("res/") and not e.endswith("/") for e in z.namelist()):
                res_dirs.append(os.path.join(OUT, "res", name, "res"))
    return res_dirs, packages, jars


def make_r(res_dirs, packages):
    gen = os.path.join(OUT, "r-src")
    os.makedirs(gen)
    extra = sorted(set(packages) - OWN_R)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(APP, "src/main/AndroidManifest.xml"),
               "-S", os.path.join(APP, "src/main/res")]
    for d in res_dirs:
        command += ["-S", d]
    command += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(extra),
                "-F", os.path.join(OUT, "resources.ap_")]
    subprocess.run(command, check=True)
    sources = glob.glob(os.path.join(gen, "**", "R.java"), recursive=True)
    for source in sources:
        put_back_lstar(source)
    classes = os.path.join(OUT, "r-classes")
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", classes] + sources, check=True)
    return classes


def put_back_lstar(source):
    text = open(source, encoding="utf-8").read()
    match = re.search(r"public static final int\[\] ColorStateListItem = \{([^}]*)\};", text)
    if not match or "ColorStateListItem_android_lStar" in text:
        return
    old = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", match.group(1))]
    ids = sorted(old + [LSTAR])
    array = "public static final int[] ColorStateListItem = {\n            " + ", ".join(
        "0x%08x" % v for v in ids) + "\n        };"
    text = text.replace(match.group(0), array)
    text = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+)",
                  lambda m: m.group(1) + str(ids.index(old[int(m.group(2))])), text)
    field = "public static final int ColorStateListItem_android_lStar = %d;\n        " % ids.index(LSTAR)
    text = text.replace("public static final int ColorStateListItem_", field +
                        "public static final int ColorStateListItem_", 1)
    open(source, "w", encoding="utf-8").write(text)


def merge(jars, r_classes):
    seen, services = set(), {}
    with zipfile.ZipFile(os.path.join(OUT, "android-libs.jar"), "w", zipfile.ZIP_DEFLATED) as out:
        for root, _, files in os.walk(r_classes):
            for f in files:
                path = os.path.join(root, f)
                name = os.path.relpath(path, r_classes)
                out.write(path, name)
                seen.add(name)
        for jar in jars:
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/") or entry in ("META-INF/MANIFEST.MF",):
                        continue
                    if entry.startswith("META-INF/services/"):
                        services.setdefault(entry, []).append(z.read(entry).decode().strip())
                    elif entry not in seen:
                        seen.add(entry)
                        out.writestr(entry, z.read(entry))
        for entry, parts in services.items():
            out.writestr(entry, "\n".join(parts) + "\n")


if __name__ == "__main__":
    for d in ("jars", "res", "r-src", "r-classes"):
        shutil.rmtree(os.path.join(OUT, d), ignore_errors=True)
    res_dirs, packages, jars = unpack()
    merge(jars, make_r(res_dirs, packages))
