#!/usr/bin/env bash
# Merges a developer branch into the current one: pom excludes become the intersection of both
# sides (a file taken off by either side is off), public.xml is regenerated.
set -u
b=$1
git merge --no-ff --no-commit "$b" >/tmp/merge.log 2>&1
conf=$(git diff --name-only --diff-filter=U)
for f in $conf; do
  case "$f" in
    pom.xml)
      git show :2:pom.xml > /tmp/pom.ours; git show :3:pom.xml > /tmp/pom.theirs
      python3 - <<'PY'
import re
o=open('/tmp/pom.ours').read(); t=open('/tmp/pom.theirs').read()
ex=lambda s:re.findall(r'<exclude>([^<]*)</exclude>',s)
keep=[e for e in ex(o) if e in set(ex(t))]
GIVEN={'com/garvavel/ui/R.java','com/garvavel/ui/R$*.java','com/mq/garvavel/R.java','com/mq/garvavel/R.2.java'}
start=o.index('          <excludes>'); end=o.index('          </excludes>')
r=o[:start]+'          <excludes>\n'+''.join('            <exclude>%s</exclude>\n'%e for e in keep if e in GIVEN)+'            <!-- first-commit files that do not compile yet -->\n'+''.join('            <exclude>%s</exclude>\n'%e for e in keep if not e in GIVEN)+o[end:]
open('pom.xml','w').write(r)
PY
      git add pom.xml;;
    src/main/res/values/public.xml)
      git rm -q --cached "$f"; python3 tools/pin_resources.py;;
  esac
done
git diff --name-only --diff-filter=U
