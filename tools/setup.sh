#!/usr/bin/env bash
# One-time machine setup for the Android part of the build (Debian; run as root, e.g. from .ci/run).
# aapt (v1, Android 10) and the API-29 framework-res.apk it links against; unzip/mawk/sed are on
# Debian images already, listed to be sure. Architecture-neutral: apt picks the machine's build.
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -q
apt-get install -y -q aapt android-framework-res unzip mawk
