#!/bin/sh
# Called by the build with every AAR dependency: unpacks each into its own numbered folder, puts its classes
# into target/classes, then has Debian's aapt make R (for the app and the libraries that carry resources)
# and target/app.apk, with the assets packed in stored (-0 jpg) so that openFd works on them.
set -e
out=target/aar
rm -rf "$out" && mkdir -p "$out" target/classes target/generated-sources/r
n=0 res="" pkgs=""
for aar in "$@"; do
  n=$((n + 1)) dir="$out/$n"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkgs="${pkgs:+$pkgs:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -0 jpg -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J target/generated-sources/r -F target/app.apk
