#!/usr/bin/env bash
# Merges a developer branch into the current one without committing: pom.xml's exclude lists are
# merged by tools/merge_pom.py, public.xml is regenerated; other conflicts are listed.
set -u
b=$1
git merge --no-ff --no-commit "$b" >/tmp/merge.log 2>&1
conf=$(git diff --name-only --diff-filter=U)
for f in $conf; do
  case "$f" in
    pom.xml)
      git show :1:pom.xml > /tmp/pom.base; git show :2:pom.xml > /tmp/pom.ours; git show :3:pom.xml > /tmp/pom.theirs
      python3 tools/merge_pom.py
      git add pom.xml;;
    src/main/res/values/public.xml)
      git rm -q --cached "$f"; python3 tools/pin_resources.py;;
  esac
done
git diff --name-only --diff-filter=U
